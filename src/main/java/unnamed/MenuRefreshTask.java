package unnamed;

import java.util.TimerTask;

/**
 * Timer tick that writes back the button's own offset and selection and pushes the selection to
 * its menu.
 */
final class MenuRefreshTask extends TimerTask{
	/** The owner soft key button instance */
	private final SoftKeyButton owner;
	MenuRefreshTask(SoftKeyButton owner) {
		super();
		this.owner = owner;
	}
	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	public final void run() {
		SoftKeyButton.setOffset(this.owner, SoftKeyButton.getOffset(this.owner));
		SoftKeyButton.pressed = false;
		SoftKeyButton.getMenu(this.owner).onResult(SoftKeyButton.getSelection(this.owner));

	}

}
