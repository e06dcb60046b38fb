package com.selbelor.crusher;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.AppHelper;

/**
 * The rank alert's Cancel: the score is in, so the player goes on to the main menu, as the score
 * form's Skip and Back do. The parser is not used.
 */
final class RankAlertListener implements CommandListener {

    RankAlertListener(ScoreRankParser parser) {
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Goes to the same screen as NoRankAlertListener, through Midlet.mMaintMidletS rather than
        // a held reference.
        AppHelper.getDisplay().setCurrent(Midlet.mMaintMidletS.mMainMenu);
    }
}
