package com.selbelor.crusher;

import unnamed.Callback;

/**
 * A Callback that opens the main menu on the midlet. The owner argument is ignored.
 */
final  class StartMenuAction implements Callback {
    private final Midlet midlet;

    StartMenuAction(IntroScreen owner, Midlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        this.midlet.StartMainMenu();
    }
}
