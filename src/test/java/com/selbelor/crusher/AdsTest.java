/*
 * Drives the game's full-screen ad, its menu banner and its text fetch through Harness, against
 * StandInServer, and checks the static state that AdCanvas, AdFetcher, AppState and Flags keep.
 * That state is static and outlives each test, so setup first lets any ad left loading finish and
 * closes it, then waits for a running prefetch to end before opening the main menu. restore puts
 * back the proxy port, StandInServer's answer switches and the AppState fields that the server's
 * default answer sets, so a test that changes them cannot leak into the next. Waits poll a
 * condition under a time limit.
 */
package com.selbelor.crusher;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.StandInServer;
import unnamed.AdCanvas;
import unnamed.AdFetchCanvas;
import unnamed.AdFetcher;
import unnamed.AppState;
import unnamed.Flags;
import unnamed.LoadingIndicator;
import unnamed.RecordStoreHelper;

/** The full-screen ad, banner ad and text fetch, against the stand-in ad server. */
public class AdsTest {
    private static final String LARGE_LINK = "http://www.ads.example/adsserver/click/large";
    private static final int IMAGE = 0xCC6633, BANNER = 0x33AA55; // the stand-in's small banner images
    private Midlet m;
    /**
     * Saved because the unreachable-server test points http.proxyPort at a closed port.
     */
    private String proxyPort;

    @Before
    public void toMainMenu() {
        Harness.start();
        proxyPort = System.getProperty("http.proxyPort");
        // An ad still loading is let finish first, so that closeAd acts on a finished ad.
        if (Harness.current() instanceof AdCanvas) loaded();
        Harness.closeAd();
        m = Midlet.mMaintMidletS;
        // Each test begins with no fetch in flight that could replace AdCanvas.bannerImage under
        // it.
        Harness.waitUntil(() -> !AdFetcher.fetching, 10000, "the prefetch to end");
        m.StartMainMenu();
        Harness.waitFor(MainMenuCanvas.class, 5000);
    }

    @After
    public void restore() {
        System.setProperty("http.proxyPort", proxyPort);
        StandInServer.largeBannerBody = null;
        StandInServer.largeBannerChunked = false;
        // The chained assignment sets all four fields to 1; with pollSeconds 5 these give the
        // stored record "1,1,1,1,1,1,5".
        AppState.launchMode = AppState.startMode = AppState.stage = AppState.loadMode = 1; // the stand-in's answer
        AppState.pollSeconds = 5;
    }

    /** The wrapped ad comes once per run, at the start (around the splash): its state is put back to the start's. */
    private AdCanvas startAd() {
        // Allowing ads and clearing the banner makes the splash show an ad that loads its own
        // banner behind a spinner.
        AdCanvas.adsAllowed = true;
        AdCanvas.bannerImage = null;
        m.StartSplashScreen();
        return Harness.waitFor(AdCanvas.class, 3000);
    }

    /** Waits for the load, and for the loader to finish (it checks the banner 210 ms after stopping the spinner). */
    private static void loaded() {
        // A null overlay also counts as loaded, because an ad shown from a prefetched banner
        // starts no spinner.
        Harness.waitUntil(() -> AdCanvas.overlay == null || !AdCanvas.overlay.isRunning(), 10000, "the ad to load");
        Harness.sleep(300);
    }

    /** Waits for the prefetch that closing the ad showing this banner started; returns its banner. */
    private static Image prefetchedAfter(Image shown) {
        // The banner must differ from the one shown, so that the old reference is not taken for
        // the prefetch's result.
        Harness.waitUntil(() -> !AdFetcher.fetching && AdCanvas.bannerImage != null && AdCanvas.bannerImage != shown,
                10000, "the prefetched ad");
        return AdCanvas.bannerImage;
    }

    @Test
    public void adShowsItsSpinnerThenTheScaledBannerOpensItsLinkAndClosesToTheScreen() {
        int before = Harness.platformRequests().size();
        LoadingIndicator old = AdCanvas.overlay;
        startAd();
        // Each start ad makes a new LoadingIndicator, so the overlay reference changes.
        assertNotSame("its own spinner", old, AdCanvas.overlay);
        loaded();
        Image shown = AdCanvas.bannerImage; // the stand-in's 200x100 banner, scaled to the screen width
        // The width is scaled to the 240 px screen and the height keeps the aspect ratio: 100 *
        // 240 / 200 = 120.
        assertEquals(240, shown.getWidth());
        assertEquals(120, shown.getHeight());
        // Both the tap on the left button and key -6 open the link, which gives two platform
        // requests for the same URL.
        Harness.tap(10, 300); // left button
        Harness.key(-6);
        Harness.waitUntil(() -> Harness.platformRequests().size() == before + 2, 3000, "two link requests");
        assertEquals(Arrays.asList(LARGE_LINK, LARGE_LINK), Harness.platformRequests().subList(before, before + 2));
        // The right button closes the ad, which returns to the wrapped splash and starts the next
        // prefetch.
        Harness.tap(230, 300); // right button
        Harness.waitFor(SplashCanvas.class, 3000);
        assertEquals(240, prefetchedAfter(shown).getWidth());
    }

    @Test
    public void afterTheStartAdTheGamesAdPointsShowThePrefetchedAdOverTheirScreen() {
        startAd();
        loaded();
        // The fields follow SettingsStore.save's order: status, ads status, launch mode, start
        // mode, stage, load mode and poll seconds.
        assertEquals("stage 1, polled every 5 s", "1,1,1,1,1,1,5", RecordStoreHelper.loadRecord("AdState", ""));
        Image shown = AdCanvas.bannerImage;
        Harness.key(-7);
        Image prefetched = prefetchedAfter(shown);
        m.StartMainMenu();
        Harness.waitFor(MainMenuCanvas.class, 3000);
        // This opens the level map. Back from the map passes through an ad point, which shows the
        // prefetched ad.
        Harness.tap(130, 95);
        Harness.waitFor(LevelSelectCanvas.class, 3000);
        Harness.command("Back");
        Harness.waitFor(AdCanvas.class, 3000);
        // assertSame shows that the prefetched Image is reused rather than fetched again.
        assertSame(prefetched, AdCanvas.bannerImage);
        Harness.key(-7);
        assertSame(m.mMainMenu, Harness.waitFor(MainMenuCanvas.class, 3000));
        // Closing starts another prefetch. Waiting for it keeps the next ad point from racing it.
        prefetchedAfter(prefetched);
        m.levelFailed();
        Harness.waitFor(AdCanvas.class, 3000);
        shown = AdCanvas.bannerImage;
        Harness.key(-7);
        Harness.waitFor(LevelFailedCanvas.class, 3000);

        prefetchedAfter(shown); // its spinner released: an ad shown at once has none
        AdCanvas.adsAllowed = true; // as at the start
        m.levelFailed();
        Harness.waitFor(AdCanvas.class, 3000);
        assertNull(AdCanvas.overlay);
        Harness.key(-7);
        Harness.waitFor(LevelFailedCanvas.class, 3000);
    }

    @Test
    public void anAdPointReachedAsTheNextPrefetchEndsShowsItsBanner() {
        // Each close starts a prefetch, and the next levelFailed comes at once. Over five rounds
        // the ad either has its banner ready or shows its spinner until that prefetch ends.
        for (int i = 0; i < 5; i++) {
            m.levelFailed();
            Harness.waitFor(AdCanvas.class, 3000);
            loaded(); // the prefetch's banner, or its spinner until the prefetch ends
            assertNotNull(AdCanvas.bannerImage);
            Harness.key(-7); // starts the next prefetch, and the next ad point comes at once
            Harness.waitFor(LevelFailedCanvas.class, 3000);
        }
        m.StartMainMenu();
    }

    @Test
    public void exitShowsThePrefetchedAdWithNoScreenBehindAndClosingItEndsTheMidlet() {
        startAd();
        loaded();
        Image shown = AdCanvas.bannerImage;
        Harness.key(-7);
        Image prefetched = prefetchedAfter(shown);
        m.StartMainMenu();
        Harness.waitFor(MainMenuCanvas.class, 3000);
        // The exit button shows the prefetched ad straight away, so no overlay is created.
        Harness.tap(215, 295); // button id 7
        Harness.waitFor(AdCanvas.class, 3000);
        assertSame(prefetched, AdCanvas.bannerImage);
        assertNull("nothing to load", AdCanvas.overlay);
        m.StartMainMenu();
        Harness.waitFor(MainMenuCanvas.class, 3000);
        int exits = Harness.exits();
        // The Exit command shows an ad with nothing behind it. Closing it ends the MIDlet, which
        // Harness.exits counts, and the ad stays the current screen.
        Harness.command("Exit");
        AdCanvas ad = Harness.waitFor(AdCanvas.class, 3000);
        Harness.key(-7);
        Harness.waitUntil(() -> Harness.exits() == exits + 1, 3000, "the MIDlet to end");
        assertSame(ad, Harness.current());
        m.StartMainMenu();
    }

    @Test
    public void unreachableAdServerKeepsTheSpinnerUntilTheGuardGivesUpAndKeyMinus5OpensTheBuyPage() throws Exception {
        // The socket is bound and then closed before the ad starts, so the proxy port it names
        // refuses every connection.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        int before = Harness.platformRequests().size();
        startAd();
        Harness.sleep(500);
        // No answer can arrive, so the spinner is still running after 500 ms.
        assertTrue(AdCanvas.overlay.isRunning());
        // Key -5 while the ad loads opens the buy page.
        Harness.key(-5);
        Harness.waitUntil(() -> Harness.platformRequests().size() == before + 1, 3000, "the buy page");
        assertTrue(Harness.platformRequests().get(before).startsWith("http://www.ads.example/buyapps/buyapps.aspx?"));
        // With the proxy restored, the guard still gives up within 20 s. The splash then returns,
        // with ads turned off and startMode set to 0.
        System.setProperty("http.proxyPort", proxyPort);
        Harness.waitFor(SplashCanvas.class, 20000);
        assertFalse(AdCanvas.adsAllowed);
        assertEquals(0, AppState.startMode);
    }

    @Test
    public void anAnswerWithoutALengthIsReadToItsEndAndShown() {
        // The answer has no Content-Length, so the reader must read on until the stream ends.
        StandInServer.largeBannerChunked = true;
        startAd();
        loaded();
        assertTrue(Harness.current() instanceof AdCanvas);
        assertEquals(LARGE_LINK, AdCanvas.linkUrl);
        assertEquals(240, AdCanvas.bannerImage.getWidth());
    }

    @Test
    public void answerTheParserRejectsAtTheStartLeavesThePlayerOnTheWrappedScreen() {
        int exits = Harness.exits();
        // The body has no <br/> separators and is rejected. The splash comes back and the MIDlet
        // does not exit.
        StandInServer.largeBannerBody = "no ads";
        startAd();
        Harness.waitFor(SplashCanvas.class, 5000);
        assertEquals(exits, Harness.exits());
    }

    @Test
    public void failedPrefetchIsDroppedAndTheNextAdLoadsItsOwn() {
        startAd();
        loaded();
        StandInServer.largeBannerBody = "no ads";
        Harness.key(-7);
        Harness.waitUntil(() -> !AdFetcher.fetching, 5000, "the prefetch to fail");
        // A failed prefetch clears the ad's URL and banner, so the next ad point loads its own
        // banner behind a new spinner.
        assertNull(AdCanvas.imageUrl);
        assertNull(AdCanvas.bannerImage);
        StandInServer.largeBannerBody = null;
        m.StartMainMenu();
        Harness.waitFor(MainMenuCanvas.class, 3000);
        LoadingIndicator old = AdCanvas.overlay;
        Harness.command("Exit");
        Harness.waitFor(AdCanvas.class, 3000);
        assertNotSame("its own spinner", old, AdCanvas.overlay);
        loaded();
        assertEquals(240, AdCanvas.bannerImage.getWidth());
        m.StartMainMenu();
    }

    @Test
    public void answerWithFirstStateDigit0EndsTheAdAtOnceAndKeepsTheAdState() {
        StandInServer.largeBannerBody = "http://www.ads.example/l<br/>http://www.ads.example/adsserver/images/large.png"
                + "<br/>7<br/>01234567<br/>4";
        startAd();
        Harness.waitFor(SplashCanvas.class, 5000);
        assertEquals(-1, AppState.launchMode);
        assertEquals(1, AppState.startMode);
        assertEquals(2, AppState.stage);
        assertEquals(7, AppState.loadMode);
        assertEquals(4, AppState.pollSeconds);
        // The save runs apart from the ad closing, so the record is polled for. Read in save
        // order, it holds status 7, ads status 1, launch mode -1, start mode 1, stage 2, load mode
        // 7 and poll 4.
        Harness.waitUntil(() -> "7,1,-1,1,2,7,4".equals(RecordStoreHelper.loadRecord("AdState", "")), 5000,
                "the stored ad state");
    }

    @Test
    public void bannerOnTheMenusAlternatesItsImagesAtItsPlaceAndAPressOnItOpensItsLink() {
        Flags f = AppState.state;
        Harness.waitUntil(() -> f.image != null && f.bannerImage != null, 15000, "the banner images");
        MainMenuCanvas menu = (MainMenuCanvas) Harness.current();
        for (int i = 0; i < 2; i++) {
            int state, color;
            // The paint is repeated until the state is the same before and after it, so the pixel
            // read belongs to the state sampled: state 1 draws the image, state 2 the banner
            // image.
            do {
                state = f.state;
                Image img = Image.createImage(240, 320);
                menu.paint(img.getGraphics());
                color = pixel(img, 80, 20);
            } while (state != f.state);
            assertEquals(state == 1 ? IMAGE : BANNER, color);
            int was = state;
            // Two rounds let both states be seen while StateToggleTask switches between them.
            Harness.waitUntil(() -> f.state != was, 9000, "the banner to switch");
        }
        int before = Harness.platformRequests().size();
        // The tap beside the banner opens nothing. Only the taps at (80, 20) count, one on the
        // menu and one on the sound screen.
        Harness.tap(20, 20); // beside the banner
        Harness.tap(80, 20);
        m.StartSoundCheck();
        SoundSetupCanvas sound = Harness.waitFor(SoundSetupCanvas.class, 3000);
        Image img = Image.createImage(240, 320);
        sound.paint(img.getGraphics());
        // Either image is accepted here, because the state may have switched at any moment.
        assertTrue(Arrays.asList(IMAGE, BANNER).contains(pixel(img, 80, 20)));
        Harness.tap(80, 20);
        Harness.waitUntil(() -> Harness.platformRequests().size() == before + 2, 3000, "two banner links");
        assertEquals(Arrays.asList(f.linkUrl, f.linkUrl), Harness.platformRequests().subList(before, before + 2));
        assertEquals("http://ads.company.example/adsserver/click/small", f.linkUrl);
    }

    @Test
    public void textFetchShowsItsSpinnerHandsTheTextToItsListenerAndZeroOnANetworkError() throws Exception {
        // The listener runs on the fetch's thread, so the list must be safe to use across threads.
        List<String> got = new CopyOnWriteArrayList<>();
        String url;
        try (ServerSocket server = new ServerSocket(0)) {
            // accept gives up after 5 s instead of hanging when no request comes.
            server.setSoTimeout(5000);
            url = "http://127.0.0.1:" + server.getLocalPort() + "/promo.txt";
            AdFetchCanvas fetch = new AdFetchCanvas(url, got::add);
            m.mDisplay.setCurrent(fetch);
            // The accepted socket gets no reply yet, so the fetch stays pending and its spinner
            // can be checked.
            try (Socket held = server.accept()) {
                assertNotEquals("spinner", 0x030303, paintCenter(fetch));
                assertTrue(got.isEmpty());
                OutputStream out = held.getOutputStream();
                // Content-Length 11 covers "Hello", the newline and "there" (5 + 1 + 5). The
                // listener receives the text with its newline dropped.
                out.write("HTTP/1.0 200 OK\r\nContent-Length: 11\r\n\r\nHello\nthere".getBytes("ISO-8859-1"));
            }
            Harness.waitUntil(() -> !got.isEmpty(), 5000, "the text");
            assertEquals(Arrays.asList("Hellothere"), got);
            assertEquals("spinner stopped", 0x030303, paintCenter(fetch));
        }
        got.clear();
        // The server socket is closed now, so the connection fails and the listener gets "0". The
        // pause after it checks that this is told only once.
        m.mDisplay.setCurrent(new AdFetchCanvas(url, got::add)); // nothing listens there now
        Harness.waitUntil(() -> !got.isEmpty(), 5000, "the error");
        Harness.sleep(300);
        assertEquals("told once", Arrays.asList("0"), got);
    }

    private static int paintCenter(AdFetchCanvas canvas) {
        Image img = Image.createImage(240, 320);
        canvas.paint(img.getGraphics());
        return pixel(img, 120, 150);
    }

    private static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so the value can be compared with 24-bit colour
        // constants.
        return rgb[0] & 0xFFFFFF;
    }
}
