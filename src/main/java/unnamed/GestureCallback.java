/*
 * Receives each gesture as a Progress value built by GestureForwarder.
 */
package unnamed;

public interface GestureCallback{
    void onGestureEvent(Progress progress);
}
