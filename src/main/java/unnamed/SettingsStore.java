package unnamed;

/**
 * Keeps the ad state that AppState holds from the last ad answer in the record store.
 */
final class SettingsStore {

    /** Saves status, ads status, the four state flags and the answer's value as one record. */
    static void save() {
        RecordStoreHelper.saveRecord("AdState", AppState.statusCode + "," + AppState.selectedIndex + ","
                + AppState.firstStateFlag + "," + AppState.secondStateFlag + "," + AppState.thirdStateFlag + ","
                + AppState.lastStateFlag + "," + AppState.responseValue);
    }
}
