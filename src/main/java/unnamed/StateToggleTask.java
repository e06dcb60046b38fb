package unnamed;

/**
 * Flips owner.state between 1 and 2 forever and refreshes after each flip.
 */
final class StateToggleTask implements Runnable{
	/** The owner flags instance */
	private final Flags owner;
	 StateToggleTask(Flags flags) {
			super();
			this.owner = flags;
	}
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
	while(true) {
			// Integer division happens first: a pollSeconds below 4 gives a 0 ms sleep. A pollSeconds
			// of 8 gives 2000 ms.
			AppHelper.sleep(AppState.pollSeconds / 4 * 1000);
			if (this.owner.state == 1) {
				this.owner.state = 2;
			} else {
				this.owner.state = 1;
			}
			
			Flags.refreshState();
		}
	}

}
