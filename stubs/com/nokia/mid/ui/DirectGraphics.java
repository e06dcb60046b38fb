// Stands in for the Nokia UI API's com.nokia.mid.ui.DirectGraphics, which MicroEmulator does not
// ship. Only the member the game calls: setARGBColor.
package com.nokia.mid.ui;

public interface DirectGraphics {

    void setARGBColor(int argbColor);
}
