package unnamed;

/**
 * Keeps the ad state that AppState holds from the last ad answer in the record store.
 */
final class SettingsStore {

    /** Saves status, ads status, launch mode, start mode, stage, load mode and frame rate as one record. */
    static void save() {
        // The order here is the order a reader must split in; for example "7,1,-1,1,2,7,4".
        RecordStoreHelper.saveRecord("AdState", AppState.statusCode + "," + AppState.adsStatus + ","
                + AppState.launchMode + "," + AppState.startMode + "," + AppState.stage + ","
                + AppState.loadMode + "," + AppState.pollSeconds);
    }
}
