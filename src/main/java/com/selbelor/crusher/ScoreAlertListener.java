package com.selbelor.crusher;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Any command on the alert submits the owner's current score again.
 */
final  class ScoreAlertListener implements CommandListener {
    private final OnlineScoreHandler owner;

    ScoreAlertListener(OnlineScoreHandler owner) {
        this.owner = owner;
    }

    public final void commandAction(Command command, Displayable displayable) {
        this.owner.submitScore(OnlineScoreHandler.getScore(this.owner));
    }
}
