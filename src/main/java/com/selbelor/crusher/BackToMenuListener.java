package com.selbelor.crusher;

import unnamed.Action;
import unnamed.AppState;

final class BackToMenuListener implements Action {

    private final LevelSelectCanvas levelSelect;

    BackToMenuListener( LevelSelectCanvas levelSelect) {
        this.levelSelect = levelSelect;
    }

    public final void show() {
        // Returns to the main menu through the ad flow instead of setting the display directly.
        AppState.showCanvas(LevelSelectCanvas.getMidlet(levelSelect).mMainMenu);
    }
}
