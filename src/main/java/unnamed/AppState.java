package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Holds application-wide settings and flags as static fields and decides which canvas to show at
 * start. Field initializers run before the static block, so config and banner are built, and
 * AppHelper.getMidlet() is called, when the class is first used. showCanvas picks between the
 * caller's canvas, an AdCanvas wrapping it, or exiting the MIDlet. It bases the choice on appCode,
 * startMode, stage and AdCanvas.adsAllowed.
 */
public final class AppState
{
    public static AdBootstrap config = new AdBootstrap();
    public static BannerAd banner = new BannerAd(AppHelper.getMidlet());
    public static Flags state = new Flags();
    public static boolean appCodeFound;
    public static boolean paused = false;
    public static String lastResponse = "0";
    public static char sortKey;
    public static char modeCode = 's';
    public static String statusCode = "0";
    public static int adsStatus = -1;
    public static int pollSeconds;
    public static int launchMode;
    public static int startMode;
    public static int stage;
    public static int loadMode;
    public static String versionCode;
    public static String deviceCode = null;
    public static String partnerCode;
    public static String trackingId;

    static
    {
        appCodeFound = false;
        sortKey = 's';
        pollSeconds = 30;
        launchMode = 1;
        startMode = 1;
        stage = 0;
        loadMode = 1;
        versionCode = null;
        partnerCode = null;
    }

    /**
     * True only when appCode equals one of these three strings exactly, since compareTo returns 0
     * only for equal strings.
     */
    public static boolean isSupportedResolution()
    {
        if ((AppHelper.appCode.compareTo("240x32000") == 0) || (AppHelper.appCode.compareTo("240x40000") == 0) || (AppHelper.appCode.compareTo("360x64000") == 0)) {
            return true;
        }
        return false;
    }

    /**
     * Slides a window of appCode's length over text: for code "240x32000" and text "ab240x32000"
     * it matches at index 2. A match sets appCodeFound, which stays true because only the static
     * block sets it false.
     */
    public static boolean containsAppCode(String text)
    {
        boolean found = false;
        String code = AppHelper.appCode;
        for (int i = 0; i < text.length(); i++) {
            if (i + code.length() <= text.length())
            {
                String part = text.substring(i, i + code.length());
                if (part.compareTo(code) == 0)
                {
                    appCodeFound = true;
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public static void showCanvas(Canvas main)
    {
        System.out.println("Application code" + AppHelper.appCode);
        if (isSupportedResolution())
        {
            if (main == null)
            {
                AppHelper.getMidlet().notifyDestroyed();
                return;
            }
            AppHelper.getDisplay().setCurrent(main);
            return;
        }
        // Order of checks: with no canvas, startMode 0 exits. With ads disallowed outside stage 1,
        // a given canvas is shown directly; with none, an AdCanvas is shown only when startMode is
        // 1 and otherwise the MIDlet exits. Every remaining case wraps main in an AdCanvas.
        if ((main == null) && (startMode == 0))
        {
            AppHelper.midlet.notifyDestroyed();
            return;
        }
        if ((!AdCanvas.adsAllowed) && (stage != 1)) {
            if (main == null)
            {
                if (startMode == 1)
                {
                    AdCanvas adCanvas = new AdCanvas(main);
                    AppHelper.getDisplay().setCurrent(adCanvas);
                    return;
                }
                AppHelper.midlet.notifyDestroyed();
                return;
            }
            AppHelper.getDisplay().setCurrent(main);
            return;
        }
        AdCanvas adCanvas = new AdCanvas(main);
        AppHelper.getDisplay().setCurrent(adCanvas);
    }
}
