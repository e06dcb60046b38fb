package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas used to read the screen's width and height.
 */
public final class SizeCanvas
    extends Canvas
{
    int screenWidth;
    int screenHeight;

    public SizeCanvas(){
        setFullScreenMode(true);
        // Sizes are read once, after full-screen mode is set, so they cover the whole screen.
        this.screenHeight = getHeight();
        this.screenWidth = getWidth();
    }

    protected final void paint(Graphics g) {}
}
