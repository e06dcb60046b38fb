package unnamed;

/**
 * Task that periodically repaints the ad canvas.
 */
final class PollTask implements Runnable {

    private final AdCanvas canvas;

    PollTask(AdCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // The loop runs until the canvas is no longer visible, checking that flag once every 1.5
        // seconds.
        while (this.canvas.visible) {
            // Sleep for 1.5 seconds
            AppHelper.sleep(1500);
            // Repaint is requested only after a banner image is present.
            if (AdCanvas.bannerImage != null) {
                this.canvas.repaint();
            }
        }
    }

}
