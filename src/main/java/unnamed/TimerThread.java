package unnamed;

/**
 * Sleeps until the scheduler's deadline and fires once. If the deadline was moved later while it
 * slept, it sleeps again.
 */
final class TimerThread extends Thread {
	private final ExpiryTimer owner;
	
	/**
	 * Creates an instance of the thread
	 * @param scheduler The scheduler implementation instance
	 */
	 TimerThread(ExpiryTimer scheduler) {
			super();
			this.owner = scheduler;
			
		
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public final void run() {
		boolean running = true;
		while(running) {
			long delay = ExpiryTimer.getDeadline(this.owner) - System.currentTimeMillis();
			// A deadline already in the past still gets a 1 ms sleep, since sleep needs a positive
			// delay.
			if(delay < 1) {
				delay = 1;
			}
			
			try {
				Thread.sleep(delay);
				if(ExpiryTimer.getDeadline(this.owner) <= System.currentTimeMillis()) {
					running = false;
					this.owner.onExpired();					
				}
			}catch(InterruptedException e){
				
			}
		}
	}
}
