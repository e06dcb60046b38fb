package unnamed;

/**
 * Reads AdFetchCanvas' text off the UI thread.
 */
final class AdLoaderTask implements Runnable {
    private final AdFetchCanvas owner;

    AdLoaderTask(AdFetchCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        // Blocks this thread for as long as loadAds takes.
        this.owner.loadAds();
    }
}
