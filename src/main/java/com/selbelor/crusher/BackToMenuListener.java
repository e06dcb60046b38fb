package com.selbelor.crusher;

import unnamed.Action;
import unnamed.BannerAd;

final class BackToMenuListener implements Action {

    private final LevelSelectCanvas levelSelect;

    BackToMenuListener( LevelSelectCanvas levelSelect) {
        this.levelSelect = levelSelect;
    }

    public final void show() {
        // Returns to the main menu through BannerAd instead of setting the display directly.
        BannerAd.show(LevelSelectCanvas.getMidlet(levelSelect).mMainMenu);
    }
}
