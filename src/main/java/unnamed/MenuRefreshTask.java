package unnamed;

import java.util.TimerTask;

/**
 * Timer tick that puts the button's normal image back and hands the button's id to its
 * handler.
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
		SoftKeyButton.setImage(this.owner, SoftKeyButton.getNormalImage(this.owner));
		SoftKeyButton.pressed = false;
		SoftKeyButton.getHandler(this.owner).onResult(SoftKeyButton.getId(this.owner));

	}

}
