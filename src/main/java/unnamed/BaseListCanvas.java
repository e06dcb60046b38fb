package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen list of ViewItem rows under a title bar. A drag moves the rows, a release hands the
 * drag's speed to a ScrollThread that keeps them moving and stops them at the ends, and a tap
 * selects the row under it. Subclasses draw the rows in paintItem.
 */
public abstract class BaseListCanvas extends Canvas {

    /**
     * The state ScrollThread reads while it runs: whether the pointer is down.
     */
    static final class Touch {
        boolean pressed;
    }

    protected Vector entries = new Vector();
    protected int listWidth;
    protected ThemeSettings style;
    final Touch touch = new Touch();
    /**
     * -1 means no row is selected, so paint highlights none.
     */
    private int selectedIndex = -1;
    /**
     * How far the rows are moved, 0 at the top and negative further down.
     */
    private int position = 0;
    private ScrollThread scroller;
    private int pressY;
    private int lastY;
    private long lastTime;
    private int speed;
    private boolean dragged;

    /**
     * The type is the Choice type a List takes; the list here is always implicit.
     */
    public BaseListCanvas(String title, int type) {
        setTitle(title);
        setFullScreenMode(true);
        // Read after setFullScreenMode, which can change the canvas size.
        listWidth = getWidth();
    }

    /**
     * A style in the device's own colours: the selected row is filled with the highlighted
     * background and written in the highlighted foreground, the other rows in the foreground.
     */
    public static ThemeSettings createStyle(Display display) {
        ThemeSettings style = new ThemeSettings();
        style.setBackColor(display.getColor(Display.COLOR_BACKGROUND));
        // The title bar is also drawn in borderColor and textColor, so it shares the selected
        // row's colours.
        style.setBorderColor(display.getColor(Display.COLOR_HIGHLIGHTED_BACKGROUND));
        style.setTextColor(display.getColor(Display.COLOR_HIGHLIGHTED_FOREGROUND));
        style.setHighlightColor(display.getColor(Display.COLOR_FOREGROUND));
        return style;
    }

    public final void setStyle(ThemeSettings style) {
        this.style = style;
        repaint();
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        repaint();
    }

    protected abstract void paintItem(Graphics g, int index, int y, boolean selected);

    private int titleHeight() {
        // Font height plus 2 pixels above and below; a 16-pixel font gives a 20-pixel bar. style
        // must be set before the first paint or tap, since the constructor leaves it null.
        return style.getFont().getHeight() + 4;
    }

    private int contentHeight() {
        int height = 0;
        for (int i = 0; i < entries.size(); i++) {
            height += ((ViewItem) entries.elementAt(i)).getHeight();
        }
        return height;
    }

    /**
     * The lowest position: the last row ends at the bottom of the screen, or 0 when all rows fit.
     */
    private int minPosition() {
        // For example, a 320 screen, a 20 title bar and 500 of rows give min(0, 320 - 20 - 500) =
        // -200.
        return Math.min(0, getHeight() - titleHeight() - contentHeight());
    }

    protected void paint(Graphics g) {
        int top = titleHeight();
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(style.backColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        int y = top + position;
        for (int i = 0; i < entries.size(); i++) {
            int height = ((ViewItem) entries.elementAt(i)).getHeight();
            // Only rows that overlap the area between the title bar and the screen bottom are
            // painted.
            if (y + height > top && y < getHeight()) {
                paintItem(g, i, y, i == selectedIndex);
            }
            y += height;
        }
        // The clip is reset in case paintItem changed it. The title bar is drawn after the rows so
        // it covers rows moved up beneath it.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(style.borderColor);
        g.fillRect(0, 0, getWidth(), top);
        g.setColor(style.getTextColor());
        g.setFont(style.getFont());
        g.drawString(getTitle(), 2, 2, Graphics.TOP | Graphics.LEFT);
    }

    protected void pointerPressed(int x, int y) {
        touch.pressed = true;
        if (scroller != null) {
            // A press stops any motion, so the rows stay where the finger caught them.
            scroller.cancel();
        }
        pressY = y;
        lastY = y;
        lastTime = System.currentTimeMillis();
        speed = 0;
        dragged = false;
    }

    protected void pointerDragged(int x, int y) {
        // A few pixels of wobble still count as a tap.
        if (!dragged && Math.abs(y - pressY) < 5) {
            return;
        }
        dragged = true;
        long now = System.currentTimeMillis();
        // In pixels per second: 30 pixels in 50 ms gives 600. The max(1, ...) avoids dividing by
        // zero when two events fall in the same millisecond.
        speed = (int) ((y - lastY) * 1000 / Math.max(1, now - lastTime));
        // The drag is not clamped here. The rows can pass either end until the release hands the
        // ends to ScrollThread.
        position += y - lastY;
        lastY = y;
        lastTime = now;
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        touch.pressed = false;
        if (dragged) {
            // A finger held still before the release does not fling.
            if (System.currentTimeMillis() - lastTime > 100) {
                speed = 0;
            }
            // The ends are minPosition() and 0.
            scroller = new ScrollThread(this, position, speed, minPosition(), 0, 300, 10000);
            scroller.start();
            return;
        }
        // The first row starts below the title bar, offset by how far the rows have moved.
        int rowY = titleHeight() + position;
        // Rows moved up under the title bar cannot be tapped there.
        for (int i = 0; i < entries.size() && y >= titleHeight(); i++) {
            int height = ((ViewItem) entries.elementAt(i)).getHeight();
            if (y >= rowY && y < rowY + height) {
                setSelectedIndex(i);
                return;
            }
            rowY += height;
        }
    }

    /**
     * Called by ScrollThread with each new position; stop tells the motion has ended, and the
     * rows are drawn the same either way.
     */
    static void scrollTo(BaseListCanvas view, int position, boolean stop) {
        // Runs on the scrolling thread. repaint only asks for a paint, so it can be called from
        // there.
        view.position = position;
        view.repaint();
    }
}
