// Stands in for the Nokia Gestures API's com.nokia.mid.ui.gestures.GestureRegistrationManager,
// which MicroEmulator does not ship. register keeps each container with its zones; the game
// (Actor.registerGesture) passes its GestureListener as the container. GestureRecognizer, the
// stand-in for the device's recogniser, reads the registrations through zoneAt.
package com.nokia.mid.ui.gestures;

import java.util.Vector;

public class GestureRegistrationManager {

    private static final Vector containers = new Vector();
    private static final Vector zones = new Vector();

    /**
     * The container doubles as listener here, and nothing is ever unregistered, unlike the Nokia
     * API.
     */
    public static boolean register(Object container, GestureInteractiveZone gestureInteractiveZone) {
        containers.addElement(container);
        zones.addElement(gestureInteractiveZone);
        return true;
    }

    /**
     * The index of the last registered zone that takes this gesture type and holds the point,
     * or -1.
     */
    static int zoneAt(int type, int x, int y) {
        for (int i = zones.size() - 1; i >= 0; i--) {
            GestureInteractiveZone zone = (GestureInteractiveZone) zones.elementAt(i);
            if ((zone.getGestures() & type) != 0
                    && x >= zone.getX() && x < zone.getX() + zone.getWidth()
                    && y >= zone.getY() && y < zone.getY() + zone.getHeight()) {
                return i;
            }
        }
        return -1;
    }

    static Object containerAt(int index) {
        return containers.elementAt(index);
    }

    static GestureInteractiveZone zoneOf(int index) {
        return (GestureInteractiveZone) zones.elementAt(index);
    }
}
