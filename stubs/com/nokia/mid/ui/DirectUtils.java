// Stands in for the Nokia UI API's com.nokia.mid.ui.DirectUtils, which MicroEmulator does not
// ship. Only the member the game calls: getDirectGraphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void setARGBColor(int argbColor) {
                // MIDP Graphics has no alpha: the colour is set, the alpha byte is dropped.
                g.setColor(argbColor & 0xFFFFFF);
            }
        };
    }
}
