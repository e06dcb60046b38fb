/*
 * Fills a LevelSelectCanvas when run. It reads the unlocked-level count from the record store,
 * loads the background, level, lock and digit images, and builds the level and home buttons. It
 * then reports completion through levelSelect.loader.onLoaded.
 */
package com.selbelor.crusher;

import unnamed.AppHelper;
import unnamed.RecordStoreHelper;
import unnamed.SoftKeyButton;

final class LevelLoader implements Runnable {

    private final LevelSelectCanvas levelSelect;

    LevelLoader( LevelSelectCanvas levelSelect) {
        this.levelSelect = levelSelect;
    }

    public final void run() {
        // A missing record counts as 1 unlocked level; a stored value that is not numeric throws
        // NumberFormatException.
        LevelSelectCanvas.setUnlockedLevels(levelSelect,Integer.parseInt(
        									RecordStoreHelper.loadRecord(
                                                    "unlockedLevels", "1")));

        levelSelect.backgroundImage =AppHelper.loadImage("level/levelbg.jpg");
        levelSelect.levelImage =AppHelper.loadImage("level/level.png");
        levelSelect.lockImage =AppHelper.loadImage("level/lock.png");

        for(int i=0; i<10; i++)
        {
			// Fills slots 0 to 9, so levelNumberImages needs at least ten entries.
			levelSelect.levelNumberImages[i]
					 = AppHelper.loadImage("level/" + i + ".png");
    	}
        
        LevelSelectCanvas.initLevelButtons(levelSelect);
        levelSelect.homeButton = new SoftKeyButton("Actor/home.png", "Actor/homep.png", 100, 289, 0, levelSelect);

    	// Comes last so that every field above is set before completion is reported.
    	levelSelect.loader.onLoaded();
    }
}
