/*
 * Drives the game through the test Harness and reads private state by reflection to check it. Most
 * tests reach the main menu through menu(), then tap, press, send keys or fire soft-key commands,
 * and wait for the screen they expect. The record store, gesture and expiry timer tests check
 * those parts directly, without the menu. Screens are static and shared across tests, so the tests
 * wait on screen changes and loads rather than on fixed timing.
 */
package com.selbelor.crusher;

import static org.junit.Assert.*;

import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureRecognizer;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import unnamed.*;

/** The library core, each part run in the shared game, from its main menu. */
public class CoreTest {

    /** The main menu, past the start's ad and splash, with its buttons built. */
    private static MainMenuCanvas menu() {
        // Starts the game, then closes any ad on each poll until the current screen is no longer
        // the splash, allowing up to 20 seconds.
        Harness.start();
        Harness.waitUntil(() -> {
            Harness.closeAd();
            return !(Harness.current() instanceof SplashCanvas);
        }, 20000, "the end of the splash");
        // Opens the menu directly rather than going through whatever the splash leads to.
        Midlet.mMaintMidletS.StartMainMenu();
        MainMenuCanvas menu = Midlet.mMaintMidletS.mMainMenu;
        Harness.waitUntil(() -> Harness.current() == menu, 5000, "the main menu");
        // A filled slot 6 is taken as the sign that the button array is built; the tests read
        // slots 4 and 5 of it later.
        Harness.waitUntil(() -> button(menu, 6) != null, 5000, "the menu's buttons");
        return menu;
    }

    /**
     * Reads the private menuButtons array. Slots are zero-based, so slot 5 holds the button the
     * comments call id 6.
     */
    private static Object button(MainMenuCanvas menu, int slot) {
        return ((Object[]) field(menu, "menuButtons"))[slot];
    }

    /**
     * Searches only the object's own class, so inherited fields are not found. Any reflection
     * failure becomes an AssertionError, so the test fails instead of throwing a checked
     * exception.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void imageButtonShowsItsPressedImageAndHandsItsIdOnAPressBesideItNothing() {
        MainMenuCanvas menu = menu();
        Object help = button(menu, 5); // id 6 at (0, 280), 40x40
        int requests = Harness.platformRequests().size();

        // (60, 150) lies outside the help button's 40x40 box at (0, 280). So the screen, the image
        // and the count of platform requests must all stay unchanged.
        Harness.tap(60, 150);
        Harness.sleep(300);
        assertSame(menu, Harness.current());
        assertSame(field(help, "normalImage"), field(help, "image"));
        assertEquals(requests, Harness.platformRequests().size());

        // Press and release are sent apart so the pressed image can be checked while the pointer
        // is still down; the release then opens the help screen.
        Harness.press(20, 300);
        assertSame(field(help, "pressedImage"), field(help, "image"));
        Harness.release(20, 300);
        Harness.waitFor(MenuScreen.class, 3000);
        // The static pressed flag is shared, so it must be cleared again after the release.
        assertFalse(SoftKeyButton.pressed);
    }

    @Test
    public void helpScreenShowsItsImageAndItsButtonOrAnyKeyReturns() {
        MainMenuCanvas menu = menu();
        Harness.tap(20, 300);
        MenuScreen help = Harness.waitFor(MenuScreen.class, 3000);
        assertNotNull(field(help, "image"));
        Harness.tap(220, 300); // its button, moved to (200, 280)
        assertSame(menu, Harness.waitFor(MainMenuCanvas.class, 3000));

        // The buttons may not be ready straight after the return, so the test waits for slot 5
        // before tapping the help button again.
        Harness.waitUntil(() -> button(menu, 5) != null, 3000, "the menu's buttons");
        Harness.tap(20, 300);
        Harness.waitFor(MenuScreen.class, 3000);
        // Key code 53 is the MIDP code for the 5 key, standing in for any key.
        Harness.key(53);
        assertSame(menu, Harness.waitFor(MainMenuCanvas.class, 3000));
    }

    @Test
    public void aboutScreenShowsTheDescriptorAndItsButtonOrKeyMinus7Returns() {
        MainMenuCanvas menu = menu();
        Harness.tap(150, 240); // id 5 at (120, 225)
        AboutScreen about = Harness.waitFor(AboutScreen.class, 3000);
        // The about texts are filled in after the screen appears, so the test waits for appName
        // before checking them.
        Harness.waitUntil(() -> field(about, "appName") != null, 3000, "the about texts");
        assertEquals("Crusher", field(about, "appName"));
        assertEquals("Selbelor", field(about, "appVendor"));
        assertEquals("1.0.0", field(about, "appVersion"));
        Image banner = (Image) field(about, "bannerImage");
        Image logo = (Image) field(about, "logoImage");
        assertEquals(80, banner.getHeight()); // 25% of 320, square
        assertEquals(48, logo.getWidth()); // 20% of 240
        Harness.tap(215, 305); // back button, 50x30 in the bottom-right corner
        assertSame(menu, Harness.waitFor(MainMenuCanvas.class, 3000));

        Harness.waitUntil(() -> button(menu, 4) != null, 3000, "the menu's buttons");
        Harness.tap(150, 240);
        Harness.waitFor(AboutScreen.class, 3000);
        Harness.key(-7);
        assertSame(menu, Harness.waitFor(MainMenuCanvas.class, 3000));
    }

    @Test
    public void softKeyCommandsRunTheirHandlers() {
        MainMenuCanvas menu = menu();
        Harness.tap(150, 240);
        Harness.waitFor(AboutScreen.class, 3000);
        // Fires the screen's soft-key command by its label, so the command handler runs instead of
        // a pointer handler.
        Harness.command("Back");
        assertSame(menu, Harness.waitFor(MainMenuCanvas.class, 3000));

        Harness.waitUntil(() -> button(menu, 5) != null, 3000, "the menu's buttons");
        Harness.tap(20, 300);
        Harness.waitFor(MenuScreen.class, 3000);
        Harness.command("Back");
        assertSame(menu, Harness.waitFor(MainMenuCanvas.class, 3000));

        // Exit shows the exit ad (no screen to return to); its Close ends the MIDlet.
        int exits = Harness.exits();
        Harness.command("Exit");
        AdCanvas ad = Harness.waitFor(AdCanvas.class, 5000);
        // Waiting until the ad's overlay is gone or stopped keeps Close from racing the ad's load.
        Harness.waitUntil(() -> AdCanvas.overlay == null || !AdCanvas.overlay.isRunning(), 30000, "the ad to load");
        assertSame(ad, Harness.current());
        // No exit is counted yet: the ad has to be on screen before the MIDlet ends.
        assertEquals(exits, Harness.exits());
        Harness.command("Close");
        Harness.waitUntil(() -> Harness.exits() == exits + 1, 3000, "the MIDlet to end");
    }

    @Test
    public void recordStoreReadsBackTheLastSavedValueAndTheDefaultForANameNeverSaved() {
        Harness.start();
        // The first value is longer than the second, so reading back exactly "second" shows that
        // the shorter save replaced it whole.
        RecordStoreHelper.saveRecord("coreTest", "a longer first value");
        RecordStoreHelper.saveRecord("coreTest", "second");
        assertEquals("second", RecordStoreHelper.loadRecord("coreTest", "none"));
        // A time-based suffix makes it unlikely that a name saved by an earlier run is hit, so the
        // default should come back.
        assertEquals("none", RecordStoreHelper.loadRecord("coreNever" + System.nanoTime() % 100000, "none"));
    }

    @Test
    public void flickOnARegisteredZoneReachesTheCallbackAsAProgress() {
        ZoneData zone = new ZoneData();
        zone.setGestures(GestureInteractiveZone.GESTURE_FLICK);
        // The zone covers x 1000 to 1049 and y 2000 to 2039, so a flick starting at x 1060 misses
        // it and one at (1010, 2020) hits it.
        zone.setBounds(1000, 2000, 50, 40);
        AtomicReference<Progress> got = new AtomicReference<>();
        // The forwarder hands each recognised gesture to got::set as a Progress.
        assertTrue(Actor.registerGesture(new GestureForwarder(got::set), zone));

        assertFalse(GestureRecognizer.flick(1060, 2010, 300, -400)); // outside the zone
        assertTrue(GestureRecognizer.flick(1010, 2020, 300, -400));
        Progress p = got.get();
        assertEquals(GestureInteractiveZone.GESTURE_FLICK, p.getType());
        assertEquals(1010, p.getStartX());
        assertEquals(2020, p.getStartY());
        // The motion is the flick's angle from its two speeds: atan2(-400, 300) is about -0.927
        // radians.
        assertEquals(Math.atan2(-400, 300), p.getMotion(), 1e-9);
        assertEquals(-400, p.getSpeedY());
    }

    @Test
    public void expiryTimerFiresOnceAfterItsIntervalAndLaterWhenReset() {
        AtomicInteger fired = new AtomicInteger();
        ExpiryTimer timer = new ExpiryTimer(1000) {
            public void onExpired() {
                fired.incrementAndGet();
            }
        };
        long start = System.currentTimeMillis();
        timer.start();
        Harness.sleep(200);
        timer.reset(); // now due at about 1200 ms
        Harness.waitUntil(() -> fired.get() == 1, 5000, "the timer");
        // Firing at 1200 ms or later shows that reset started the full 1000 ms interval again,
        // instead of keeping the first deadline at 1000 ms.
        assertTrue(System.currentTimeMillis() - start >= 1200);
        // A further 700 ms reaches about 1900 ms with no second firing, so the timer does not
        // repeat by itself.
        Harness.sleep(700);
        assertEquals(1, fired.get());
    }
}
