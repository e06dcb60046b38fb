package com.selbelor.crusher;

import unnamed.Action;

/**
 * The back key on the level failed screen: it opens the main menu. The owner argument is ignored.
 */
final class LevelFailedKeyHandler implements Action {
    private final Midlet midlet;

    LevelFailedKeyHandler(LevelFailedCanvas owner, Midlet midlet) {
        this.midlet = midlet;
    }

    public final void show() {
        // The same target as the score canvas' back key: the main menu.
        this.midlet.StartMainMenu();
    }
}
