package com.selbelor.crusher;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Any command on the alert opens the score form again with the owner's score.
 */
final  class ScoreAlertListener implements CommandListener {
    private final ScoreCanvas owner;

    ScoreAlertListener(ScoreCanvas owner) {
        this.owner = owner;
    }

    public final void commandAction(Command command, Displayable displayable) {
        this.owner.showScoreForm(ScoreCanvas.getScore(this.owner));
    }
}
