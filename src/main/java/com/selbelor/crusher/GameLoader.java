package com.selbelor.crusher;

import unnamed.AppHelper;
import unnamed.SoftKeyButton;

/**
 * Loads the board's level: its rules, images, buttons, glasses and pieces, then signals the
 * loading overlay.
 */
final class GameLoader implements Runnable {

    private final CrusherCanvas canvas;

    GameLoader(CrusherCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Loaded first, because placeGlasses below reads glassCount and jellyCount from
        // LevelConfig.
        LevelConfig.load(CrusherCanvas.getCurrentLevel(canvas));
        CrusherCanvas.initLevel(canvas);

        CrusherCanvas.setBackground(canvas, AppHelper.loadImage("gameImage/gamebg.jpg"));
        CrusherCanvas.setHudPanel(canvas, new SoftKeyButton("gameButton/booster.png", "gameButton/boosterp.png", 6, 40, 0, canvas));
        // Id 222 is the pause button, the same action the back key takes. The booster has id 0.
        CrusherCanvas.setControlPanel(canvas, new SoftKeyButton("gameButton/pause.png", "gameButton/pausep.png", 6, 110, 222, canvas));
        CrusherCanvas.setShakeImage(canvas, AppHelper.loadImage("gameImage/nomoves.png"));
        CrusherCanvas.setOverlayImage(canvas, AppHelper.loadImage("gameImage/overlay.png"));

        // The board is filled before the glasses are placed, so the runs the fill collapses
        // break none of them.
        CrusherCanvas.refillGrid(canvas);
        CrusherCanvas.placeGlasses(canvas, LevelConfig.glassCount, LevelConfig.jellyCount);

        // Called last, after everything above is in place.
        canvas.loadingScreen.onLoaded();
    }
}
