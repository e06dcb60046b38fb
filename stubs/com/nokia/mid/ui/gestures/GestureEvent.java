// Stands in for the Nokia Gestures API's com.nokia.mid.ui.gestures.GestureEvent, which
// MicroEmulator does not ship. Only the getters the game calls (unnamed.GestureForwarder).
package com.nokia.mid.ui.gestures;

public interface GestureEvent {

    int getType();

    int getStartX();

    int getStartY();

    int getDragDistanceY();

    /** Direction of the flick in radians. */
    double getFlickDirection();

    int getFlickSpeedY();
}
