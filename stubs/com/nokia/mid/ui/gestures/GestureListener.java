// Stands in for the Nokia Gestures API's com.nokia.mid.ui.gestures.GestureListener, which
// MicroEmulator does not ship.
package com.nokia.mid.ui.gestures;

public interface GestureListener {

    void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
