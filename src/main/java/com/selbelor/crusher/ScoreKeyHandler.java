package com.selbelor.crusher;

import unnamed.Action;

/**
 * The back key on the score canvas: to the main menu, as its menu button.
 */
final class ScoreKeyHandler implements Action {
    private final ScoreCanvas canvas;

    ScoreKeyHandler(ScoreCanvas canvas) {
        this.canvas = canvas;
    }

    public final void show() {
        // Reaches the midlet through the canvas, so this handler keeps no reference of its own.
        this.canvas.midlet.StartMainMenu();
    }
}
