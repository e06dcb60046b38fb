package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Action implementation that displays a Displayable on the current MIDlet Display.
 */
public class ShowDisplayAction implements Action {

    private Displayable display;

    /**
     * The screen argument is not kept; only the displayable is stored.
     */
    ShowDisplayAction(AboutScreen screen, Displayable display) {
        this.display = display;
    }

    public final void show() {
        AppHelper.getDisplay().setCurrent(this.display);
    }

    public ShowDisplayAction() {
    }

}
