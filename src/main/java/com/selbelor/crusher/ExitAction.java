package com.selbelor.crusher;

import unnamed.Callback;

/**
 * Exit hook registered in MainMenuCanvas. It closes the midlet through its owner.
 */
final  class ExitAction implements Callback {
    private final MainMenuCanvas owner;

    ExitAction(MainMenuCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.midlet.close();
    }
}
