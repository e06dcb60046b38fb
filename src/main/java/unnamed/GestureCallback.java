package unnamed;

/**
 * Receives gesture data already copied into a Progress.
 */
public abstract interface GestureCallback{
    void onGestureEvent(Progress progress);
}
