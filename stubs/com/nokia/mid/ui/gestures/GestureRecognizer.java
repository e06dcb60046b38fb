// Stands in for the device's gesture recogniser, which is not part of the Nokia Gestures API
// and which MicroEmulator does not have: it turns a flick into a GestureEvent and
// hands it to the listener registered (GestureRegistrationManager.register) for the zone that
// holds the gesture's start point and takes its type.
package com.nokia.mid.ui.gestures;

public class GestureRecognizer {

    /**
     * A flick from (startX, startY) with the given speed in pixels per second along each axis.
     * Returns false when no registered zone takes it.
     */
    public static boolean flick(int startX, int startY, int speedX, int speedY) {
        Event event = new Event(GestureInteractiveZone.GESTURE_FLICK, startX, startY);
        event.flickSpeedY = speedY;
        event.flickDirection = Math.atan2(speedY, speedX);
        return deliver(event);
    }

    private static boolean deliver(Event event) {
        int index = GestureRegistrationManager.zoneAt(event.type, event.startX, event.startY);
        if (index < 0) {
            return false;
        }
        Object container = GestureRegistrationManager.containerAt(index);
        // The container itself is taken as the listener; the Nokia API calls the listener given to
        // GestureRegistrationManager.setListener instead.
        if (!(container instanceof GestureListener)) {
            return false;
        }
        ((GestureListener) container).gestureAction(container, GestureRegistrationManager.zoneOf(index), event);
        return true;
    }

    private static final class Event implements GestureEvent {
        final int type, startX, startY;
        int flickSpeedY;
        double flickDirection;

        Event(int type, int startX, int startY) {
            this.type = type;
            this.startX = startX;
            this.startY = startY;
        }

        public int getType() { return type; }
        public int getStartX() { return startX; }
        public int getStartY() { return startY; }
        public int getDragDistanceY() { return 0; }
        public double getFlickDirection() { return flickDirection; }
        public int getFlickSpeedY() { return flickSpeedY; }
    }
}
