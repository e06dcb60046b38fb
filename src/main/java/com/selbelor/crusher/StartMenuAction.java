package com.selbelor.crusher;

import unnamed.Action;

/**
 * An Action that opens the main menu on the midlet. The owner argument is ignored.
 */
final  class StartMenuAction implements Action {
    private final Midlet midlet;

    StartMenuAction(SplashCanvas owner, Midlet midlet) {
        this.midlet = midlet;
    }

    public final void show() {
        this.midlet.StartMainMenu();
    }
}
