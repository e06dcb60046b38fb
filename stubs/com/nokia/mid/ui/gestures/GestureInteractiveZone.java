// Stands in for the Nokia Gestures API's com.nokia.mid.ui.gestures.GestureInteractiveZone, which
// MicroEmulator does not ship. Only the members the game calls, and the gesture codes it uses.
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {

    public static final int GESTURE_DRAG = 4;
    public static final int GESTURE_FLICK = 16;

    private int gestures;
    private int x, y, width, height;

    public GestureInteractiveZone(int gestures) {
        this.gestures = gestures;
    }

    public void setRectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getGestures() {
        return gestures;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
