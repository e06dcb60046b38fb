package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;

public final class GestureForwarder
    implements GestureListener
{
    private GestureCallback listener;

    public GestureForwarder(GestureCallback callback){
        this.listener = callback;
    }

    /**
     * Copies the zone and event into plain objects so callbacks need no Nokia gesture types.
     */
    public final void gestureAction(Object source, GestureInteractiveZone gz, GestureEvent ge){
        ZoneData zd = new ZoneData();
        zd.setGestures(gz.getGestures());
        zd.setBounds(gz.getX(), gz.getY(), gz.getWidth(), gz.getHeight());
        Progress progress = new Progress();
        progress.setTotal(ge.getType());
         progress.setLimit(ge.getStartX());
         progress.setStep(ge.getStartY());
         // Other types than flick, drag and pinch send only type and start point.
         switch(ge.getType()){
            case GestureInteractiveZone.GESTURE_FLICK: {
                    progress.setCount(ge.getFlickDirection());
                     // The return values here are dropped; only direction and Y speed are kept.
                     ge.getFlickSpeed();
                     ge.getFlickSpeedX();
                     progress.setOffset(ge.getFlickSpeedY());
                }break;
            case GestureInteractiveZone.GESTURE_DRAG: {
                    ge.getDragDistanceX();
                     progress.setCount(ge.getDragDistanceY());
                }break;
            case GestureInteractiveZone.GESTURE_PINCH: {
                     ge.getPinchCenterChangeX();
                     ge.getPinchCenterChangeY();
                     ge.getPinchCenterX();
                     ge.getPinchCenterY();
                     ge.getPinchDistanceChange();
                     ge.getPinchDistanceCurrent();
                     ge.getPinchDistanceStarting();
                }break;
         }
         this.listener.onGestureEvent(progress);
     }
}
