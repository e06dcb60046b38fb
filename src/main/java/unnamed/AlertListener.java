package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener of the no-internet alert: its exit command ends the MIDlet through the helper.
 */
final class AlertListener implements CommandListener {
    private final String exitLabel;
    private final RecordStoreHelper helper;

    AlertListener(String exitLabel, RecordStoreHelper helper) {
        this.exitLabel = exitLabel;
        this.helper = helper;
    }

    /**
     * Commands are matched by label, not by Command object, so any command with the exit label
     * calls restart and every other command is ignored.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command.getLabel().equals(this.exitLabel)) {
            this.helper.restart();
        }
    }
}
