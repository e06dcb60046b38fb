/*
 * Bridges LCDUI command events to one Action: any command on any displayable it is registered with
 * calls that action's show().
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ActionCommandListener implements CommandListener {

    private final Action action;

    ActionCommandListener(Action action) {
        this.action = action;
    }

    public final void commandAction(Command c, Displayable d) {
        this.action.show();
    }

}
