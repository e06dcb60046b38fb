package com.selbelor.crusher;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.RecordStoreHelper;

final  class NameEntryListener implements CommandListener {
    private final OnlineScoreHandler owner;

    NameEntryListener(OnlineScoreHandler owner) {
        this.owner = owner;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // OK with an empty field shows the error alert, but the code still goes on to save the
        // stored player name and switch to the score canvas. That switch replaces the alert.
        if (command == OnlineScoreHandler.getOkCommand(this.owner)) {
            if (OnlineScoreHandler.getNameField(this.owner).getString().equals("")) {
                Alert errorAlert;
                (errorAlert = new Alert("Error")).setTimeout(-2);
                errorAlert.addCommand(new Command("Cancel", 2, 1));
                errorAlert.setString("Please enter player name.");
                errorAlert.setCommandListener(new NameErrorListener(this));
                this.owner.midlet.mDisplay.setCurrent(errorAlert);
            } else {
                OnlineScoreHandler.setPlayerName(this.owner, OnlineScoreHandler.getNameField(this.owner).getString());
            }

            // This saves the owner's stored name whichever branch ran, so an empty entry leaves
            // the earlier name in place.
            RecordStoreHelper.saveRecord("PlayerName", OnlineScoreHandler.getPlayerName(this.owner));
            this.owner.midlet.mDisplay.setCurrent(this.owner.midlet.mScoreCanvas);
        }

        // Cancel and Back both just go back to the score canvas.
        if (command == OnlineScoreHandler.getCancelCommand(this.owner)) {
            this.owner.midlet.mDisplay.setCurrent(this.owner.midlet.mScoreCanvas);
        }

        if (command == OnlineScoreHandler.getBackCommand(this.owner)) {
            this.owner.midlet.mDisplay.setCurrent(this.owner.midlet.mScoreCanvas);
        }

    }

    /**
     * Static accessor so NameErrorListener can reach the owner.
     */
    static OnlineScoreHandler getOwner(NameEntryListener listener) {
        return listener.owner;
    }
}
