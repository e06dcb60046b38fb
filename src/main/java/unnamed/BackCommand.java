/*
 * Action that switches the display to the screen passed in at construction; the MenuScreen
 * argument is not kept.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

final class BackCommand implements Action {
	private final Displayable target;
	public final void show() {
		AppHelper.getDisplay().setCurrent(this.target);
	}

	BackCommand(MenuScreen screen, Displayable target) {
		super();
		this.target = target;

	}
}
