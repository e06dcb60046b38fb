package com.selbelor.crusher;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.AppHelper;

/**
 * The "not among the top scorers" alert's Cancel: on to the main menu, as the score form's Skip
 * and Back do. The parser is not used.
 */
final class NoRankAlertListener implements CommandListener {

    NoRankAlertListener(ScoreRankParser parser) {
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Goes through the static midlet reference and the shared display, so this listener needs
        // no state.
        AppHelper.getDisplay().setCurrent(Midlet.mMaintMidletS.mMainMenu);
    }
}
