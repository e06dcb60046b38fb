package unnamed;

/**
 * Expiry Timer implementation using the system clock that let the client reset the timer and be notified when the
 * timer expires.
 */
public abstract class ExpiryTimer {

    private final int interval;
    private volatile long deadline;
    private final Thread thread;

    public ExpiryTimer(int interval) {
        this.interval = interval;
        this.thread = new TimerThread(this);
    }

    public final void start() {
        // The deadline is set before the thread starts, so the thread never sees an unset
        // deadline.
        reset();
        thread.start();
    }

    public final void reset() {
        // Each reset moves the deadline interval milliseconds past the current time.
        this.deadline = System.currentTimeMillis() + interval;
    }

    public abstract void onExpired();

    /**
     * Reads the deadline; it is volatile, so the timer thread sees each reset whole.
     */
    static long getDeadline(ExpiryTimer timer) {
        return timer.deadline;
    }

}
