/*
 * Action that closes the midlet through its owner's midlet reference. MainMenuCanvas hands it to
 * AppHelper.setExitHandler.
 */
package com.selbelor.crusher;

import unnamed.Action;

final  class ExitAction implements Action {
    private final MainMenuCanvas owner;

    ExitAction(MainMenuCanvas owner) {
        this.owner = owner;
    }

    public final void show() {
        this.owner.midlet.close();
    }
}
