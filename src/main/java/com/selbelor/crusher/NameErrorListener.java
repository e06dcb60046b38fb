/*
 * Puts the score canvas back on screen when the alert's command fires, reaching the midlet through
 * the owner of the name-entry listener it was built with.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The empty-name alert's Cancel: back to the score canvas, with nothing stored.
 */
final class NameErrorListener implements CommandListener {
    private final NameEntryListener listener;

    NameErrorListener(NameEntryListener listener) {
        this.listener = listener;
    }

    public final void commandAction(Command command, Displayable displayable) {
        Midlet midlet = NameEntryListener.getOwner(this.listener).midlet;
        midlet.mDisplay.setCurrent(midlet.mScoreCanvas);
    }
}
