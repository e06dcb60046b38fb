/*
 * Action whose show() closes the ad on its canvas, then requests garbage collection.
 */
package unnamed;

final class LayoutTask implements Action {

    private final AdCanvas canvas;

    LayoutTask(AdCanvas canvas) {
        this.canvas = canvas;
    }

    public final void show() {
        this.canvas.closeAd();
        System.gc();
    }

}
