/*
 * Passes the click URL from AdCanvas to AdCanvas.loadImage, then requests garbage collection,
 * discarding any exception.
 */
package unnamed;

final class ClickTrackerTask implements Runnable {

    public final void run() {
        try {
            AdCanvas.loadImage(AdCanvas.getClickUrl());
            System.gc();
        }
        catch (Exception ignored) {
            // ignore
        }
    }

}
