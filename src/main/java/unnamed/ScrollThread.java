/*
 * Animates a list scroll on its own thread, working in thousandths of a pixel so the integer
 * motion keeps fractions. run either reports a single final position or decelerates from speed at
 * a fixed rate, adding a pull back toward the range while a touch holds the list past a bound. It
 * reports each step of about 33 ms to BaseListCanvas.scrollTo until a step marked stop; cancel
 * ends the loop from another thread.
 */
package unnamed;

final class ScrollThread extends Thread {
    private final int minPosition;
    private final int maxPosition;
    private final int speed;
    private final int friction;
    private final int maxVelocity;
    private final BaseListCanvas owner;
    private final int startPosition;
    /**
     * volatile so a cancel from another thread is seen by the loop.
     */
    private volatile boolean running;

    public ScrollThread(BaseListCanvas scrollview, int startPosition, int speed, int minPosition, int maxPosition, int friction, int maxVelocity) {
        owner = scrollview;
        running = true;
        if (minPosition > 0)
            throw new IllegalArgumentException();
        this.startPosition = startPosition * 1000;
        this.speed = speed;
        this.minPosition = minPosition * 1000;
        // The upper bound is always 0 milli-units.
        this.maxPosition = 0;
        // Deceleration is 300 with the sign of speed, so it always opposes the motion.
        if (speed > 0)
            friction = 300;
        else
            friction = -300;
        this.friction = friction;
        this.maxVelocity = 10000;
    }

    public final void run() {
        // A start inside the range with no speed is reported once as final.
        if (startPosition > minPosition && startPosition < maxPosition && speed == 0) {
            BaseListCanvas.scrollTo(owner, startPosition / 1000, true);
            return;
        }
        // Without touch or speed, a start outside the range snaps to the nearest bound.
        if(!owner.touch.pressed && speed == 0){
            if (startPosition < minPosition) {
                BaseListCanvas.scrollTo(owner, minPosition / 1000, true);
                return;
            }
            if (startPosition > maxPosition) {
                BaseListCanvas.scrollTo(owner, maxPosition / 1000, true);
                return;
            }
        }
        long starttime = System.currentTimeMillis();
        // Time in ms until the speed reaches zero: 600 gives 600*1000/300 = 2000 ms. A speed of 0
        // gives 0.
        int acceleratetime = Math.abs(speed * 1000 / friction);
        boolean stop = false;
        int buffer = 0;
        int startvel = 0;
        long lasttime = starttime;
        try {
            while (running) {
            	// Scheduled Sleep based on system clock
                int sleepms = Math.max(33 - (int)(System.currentTimeMillis() - lasttime), 0);
                Thread.sleep(sleepms);
                int currenttime = (int)(System.currentTimeMillis() - starttime);
                // Position follows start + speed*t - friction*t*t/2000 and then holds at start +
                // speed/2*acceleratetime. For example, speed 600 stops 600000 milli-units (600 px)
                // from the start at 2000 ms.
                int position = currenttime > acceleratetime ? (startPosition + speed / 2 * acceleratetime) : (startPosition + speed * currenttime - friction * currenttime / 2000 * currenttime);
                // While pressed, the first step past a bound starts a pull of maxVelocity back
                // toward the range, timed from that step (buffer).
                if (owner.touch.pressed) {
                    if (startvel == 0)
                        if (position < minPosition) {
                            startvel = maxVelocity;
                            buffer = currenttime;
                        } else
                        if (position > maxPosition) {
                            startvel = -maxVelocity;
                            buffer = currenttime;
                        }
                    int i = currenttime - buffer;
                    // With maxVelocity 10000 the pull adds 5*i*i milli-units, where i is the ms
                    // since the pull began.
                    position += startvel / 2000 * i * i;
                } else
                if (position < minPosition) {
                    position = minPosition;
                    stop = true;
                } else
                if (position > maxPosition) {
                    position = maxPosition;
                    stop = true;
                }
                // Once deceleration ends or a pull is active, a pull stops at the bound it returns
                // to. With no pull, the step is final.
                if (currenttime > acceleratetime || startvel != 0) {
                    if (startvel > 0) {
                        if (position > minPosition) {
                            position = minPosition;
                            stop = true;
                        }
                    } else
                    if (startvel < 0) {
                        if (position < maxPosition) {
                            position = maxPosition;
                            stop = true;
                        }
                    } else {
                        stop = true;
                    }
                }
                // A cancelled thread reports nothing more. The final step passes stop as true.
                if (running)
                    BaseListCanvas.scrollTo(owner, position / 1000, stop);
                if (stop)
                    running = false;
                lasttime = System.currentTimeMillis();
            }
        }
        catch (Exception ignored) {
        	// Any exception, such as an interrupted sleep, ends with a final scroll to 0.
        	BaseListCanvas.scrollTo(owner, 0, true);
        }
    }

    public final void cancel() {
        running = false;
    }
}
