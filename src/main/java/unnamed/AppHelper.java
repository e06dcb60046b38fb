package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Shared state and helpers of the library: the MIDlet, its display and screen size, images from
 * the jar, links, soft-key handlers and the device's settings.
 */
public final class AppHelper {
    public static MIDlet midlet;
    public static String appCode;
    public static String bCode;
    private static Display display;
    private static int width;
    private static int height;

    /**
     * Must run before the other helpers: until then width and height are 0 and midlet is null, so
     * isSet and openUrl would throw.
     */
    public static void init(int w, int h, MIDlet midlet, Display display, String code) {
        AppHelper.width = w;
        AppHelper.height = h;
        AppHelper.midlet = midlet;
        AppHelper.display = display;
        AppHelper.appCode = code;
    }

    public static MIDlet getMidlet() {
        return midlet;
    }

    public static Display getDisplay() {
        return display;
    }

    public static int getScreenWidth() {
        return width;
    }

    public static int getScreenHeight() {
        return height;
    }

    /**
     * Loads an image from the jar; the path is relative to the jar's root. Returns null when the
     * image is missing or cannot be read.
     */
    public static Image loadImage(String path) {
        try {
            // The leading slash is added here, so callers pass "progressbar/pro1.png" and
            // "/progressbar/pro1.png" is loaded.
            return Image.createImage("/" + path);
        }
        catch(Exception e) {
            return null;
        }
    }

    public static void sleep(long ms) {
        try {
            // An interrupt only ends the wait early. The thread's interrupted status is not set
            // again.
            Thread.sleep(ms);
        }
        catch(InterruptedException e) {
        }
    }

    /**
     * Asks the device to open the URL; a refusal is ignored.
     */
    public static void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        }
        catch(Exception e) {
        }
    }

    /**
     * Adds one command to the screen; the screen's commands all run the action.
     */
    private static void addHandler(Displayable screen, String label, int type, Action action) {
        screen.addCommand(new Command(label, type, 1));
        // A screen has one listener, so a later handler on the same screen replaces the earlier
        // action for all of its commands.
        screen.setCommandListener(new ActionCommandListener(action));
    }

    public static void setBackHandler(Displayable screen, Action action) {
        addHandler(screen, "Back", Command.BACK, action);
    }

    public static void setExitHandler(Displayable screen, Action action) {
        addHandler(screen, "Exit", Command.EXIT, action);
    }

    /**
     * The ad's close command.
     */
    public static void setCloseHandler(Displayable screen, Action action) {
        // Uses the BACK type, like setBackHandler; the two differ only in the label.
        addHandler(screen, "Close", Command.BACK, action);
    }

    /*
     * Device settings come from the descriptor; an attribute counts only when it is "true":
     *   App-Soft-Keys     the device has soft keys, so screens drop the button that does their job
     *   App-Hide-Buttons  screens do not draw their soft-key image buttons
     *   App-Hide-HUD      the game does not draw its HUD panel
     *   App-Compact       the ad's close button waits for the banner
     * Without them (as on MicroEmulator with this game's descriptor) each answers false.
     */
    private static boolean isSet(String attribute) {
        // The constant comes first, so a missing attribute (null) answers false instead of
        // throwing.
        return "true".equals(midlet.getAppProperty(attribute));
    }

    public static boolean hasSoftKeys() {
        return isSet("App-Soft-Keys");
    }

    public static boolean isHidden() {
        return isSet("App-Hide-Buttons");
    }

    public static boolean isHudHidden() {
        return isSet("App-Hide-HUD");
    }

    public static boolean isCompact() {
        return isSet("App-Compact");
    }

    /**
     * Licensed only when the device holds this app's licence record. Nothing in the game writes
     * one, so without a licence from the store this answers false.
     */
    public static boolean isLicensed() {
        // Only null is checked, so any value loadRecord returns counts as a licence, whatever it
        // holds.
        return RecordStoreHelper.loadRecord("Licence", null) != null;
    }
}
