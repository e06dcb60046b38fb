package com.selbelor.crusher;

/**
 * Slides the overlay down from y 30 to 150, 3 px every 10 ms, holds it for a second, slides it
 * back up and hides it.
 */
final class OverlayAnimator implements Runnable {

    private final CrusherCanvas canvas;

    OverlayAnimator(CrusherCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        CrusherCanvas.resetOverlayY(canvas, 30);
        // Example: from 30 in 3 px steps, 40 steps reach 150. That is about 0.4 s each way, plus
        // repaint time.
        while (CrusherCanvas.moveOverlayDown(canvas, 3) < 150) {
            pause(10);
        }
        pause(1000);
        while (CrusherCanvas.moveOverlayUp(canvas, 3) > 30) {
            pause(10);
        }
        CrusherCanvas.hideOverlay(canvas, false);
        canvas.repaint();
    }

    /**
     * Repaints before sleeping, so every step is drawn.
     */
    private void pause(long ms) {
        canvas.repaint();
        unnamed.AppHelper.sleep(ms);
    }
}
