/*
 * Adapts the Nokia gesture listener to GestureCallback. Each gesture event is copied into a new
 * Progress and passed to the single callback given at construction.
 */
package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;

public final class GestureForwarder
    implements GestureListener
{
    /**
     * Must be non-null, since gestureAction calls it without a check.
     */
    private GestureCallback listener;

    public GestureForwarder(GestureCallback callback){
        this.listener = callback;
    }

    public final void gestureAction(Object source, GestureInteractiveZone gz, GestureEvent ge){
        ZoneData zd = new ZoneData();
        zd.setGestures(gz.getGestures());
        zd.setBounds(gz.getX(), gz.getY(), gz.getWidth(), gz.getHeight());
        Progress progress = new Progress();
        progress.setType(ge.getType());
         progress.setStartX(ge.getStartX());
         progress.setStartY(ge.getStartY());
         // A flick also sends its direction and Y speed, a drag its Y distance; other types send
         // only type and start point.
         switch(ge.getType()){
            case GestureInteractiveZone.GESTURE_FLICK: {
                    // The same motion field holds the flick direction here and the Y drag distance
                    // below, so readers of Progress must check its type first.
                    progress.setMotion(ge.getFlickDirection());
                     progress.setSpeedY(ge.getFlickSpeedY());
                }break;
            case GestureInteractiveZone.GESTURE_DRAG: {
                     progress.setMotion(ge.getDragDistanceY());
                }break;
         }
         this.listener.onGestureEvent(progress);
     }
}
