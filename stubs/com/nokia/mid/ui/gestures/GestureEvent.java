// Stands in for the Nokia Gestures API's com.nokia.mid.ui.gestures.GestureEvent, which
// MicroEmulator does not ship. Only the getters the game calls (unnamed.GestureForwarder).
package com.nokia.mid.ui.gestures;

public interface GestureEvent {

    int getType();

    int getStartX();

    int getStartY();

    int getDragDistanceX();

    int getDragDistanceY();

    /** Direction of the flick in radians. */
    double getFlickDirection();

    int getFlickSpeed();

    int getFlickSpeedX();

    int getFlickSpeedY();

    int getPinchCenterChangeX();

    int getPinchCenterChangeY();

    int getPinchCenterX();

    int getPinchCenterY();

    int getPinchDistanceChange();

    int getPinchDistanceCurrent();

    int getPinchDistanceStarting();
}
