/*
 * Endless loop that calls Flags.poll when Flags.needsRefresh is true or pendingUpdate is set, then
 * sleeps AppState.pollSeconds seconds.
 */
package unnamed;

final class PollingTask implements Runnable{
	/** The owner flags instance */
	private final Flags owner ;

	 PollingTask(Flags flags) {
			super();
			this.owner = flags;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		while (true) {
			if (Flags.needsRefresh() || owner.pendingUpdate) {
				// Cleared before polling, so a request raised during the poll triggers another
				// round.
				owner.pendingUpdate = false;
				Flags.poll(owner);
			}
			AppHelper.sleep(AppState.pollSeconds * 1000);
		}
	}
}
