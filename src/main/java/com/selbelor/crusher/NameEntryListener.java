/*
 * Handles the name-entry commands of ScoreCanvas. OK with a name stores it on the owner, saves it
 * under the PlayerName record, and returns to the score canvas. An empty name raises an error
 * alert instead. Cancel and Back return to the score canvas without saving.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.RecordStoreHelper;

final  class NameEntryListener implements CommandListener {
    private final ScoreCanvas owner;

    NameEntryListener(ScoreCanvas owner) {
        this.owner = owner;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // OK with an empty field shows only the error alert and saves nothing.
        if (command == ScoreCanvas.getOkCommand(this.owner)) {
            if (ScoreCanvas.getNameField(this.owner).getString().equals("")) {
                Alert errorAlert = new Alert("Error");
                errorAlert.setTimeout(Alert.FOREVER);
                // The alert's only command is a Cancel, which NameErrorListener handles.
                errorAlert.addCommand(new Command("Cancel", Command.BACK, 1));
                errorAlert.setString("Please enter player name.");
                errorAlert.setCommandListener(new NameErrorListener(this));
                this.owner.midlet.mDisplay.setCurrent(errorAlert);
                return;
            } else {
                ScoreCanvas.setPlayerName(this.owner, ScoreCanvas.getNameField(this.owner).getString());
            }

            // Reached only with a name entered: it is saved and shown on the score canvas.
            RecordStoreHelper.saveRecord("PlayerName", ScoreCanvas.getPlayerName(this.owner));
            this.owner.midlet.mDisplay.setCurrent(this.owner.midlet.mScoreCanvas);
        }

        // Cancel and Back are separate commands, so at most one of these branches runs. Both leave
        // the stored name unchanged.
        if (command == ScoreCanvas.getCancelCommand(this.owner)) {
            this.owner.midlet.mDisplay.setCurrent(this.owner.midlet.mScoreCanvas);
        }

        if (command == ScoreCanvas.getBackCommand(this.owner)) {
            this.owner.midlet.mDisplay.setCurrent(this.owner.midlet.mScoreCanvas);
        }

    }

    /**
     * Static accessor that lets code holding only the listener reach its ScoreCanvas.
     */
    static ScoreCanvas getOwner(NameEntryListener listener) {
        return listener.owner;
    }
}
