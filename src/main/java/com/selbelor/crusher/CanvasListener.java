package com.selbelor.crusher;

import unnamed.Action;

/**
 * The board's back key: pauses to the main menu as the pause button (222) does. The level is
 * marked as left, so the next start loads it again.
 */
final class CanvasListener implements Action {

    private final CrusherCanvas canvas;
    private final Midlet midlet;

    CanvasListener(CrusherCanvas canvas, Midlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    /**
     * The lock and FLAG_FOUR both keep IdleTimerTask from counting time while the menu is shown.
     */
    public final void show() {
        CrusherCanvas.setInputLocked(canvas, true);
        CrusherCanvas.setState(canvas, BitFlag.FLAG_FOUR);
        unnamed.AppState.showCanvas(midlet.mMainMenu);
    }
}
