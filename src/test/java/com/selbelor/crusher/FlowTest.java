/*
 * Walks the game's screen flow: the splash and sound choice, the menu buttons and links, the level
 * map's locking and scrolling, and the level complete and failed screens. Before each test,
 * toMainMenu starts the harness, closes any ad, keeps the MIDlet in m and shows the menu. Helpers
 * wait on the Harness for screens and loads, step past the ads that may come between screens, and
 * delete record stores. paint draws a screen into Rec, a Graphics that records the images and
 * strings it receives, so tests can count lock images or look for texts.
 */
package com.selbelor.crusher;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.Test;
import unnamed.AboutScreen;
import unnamed.AdCanvas;
import unnamed.AppHelper;
import unnamed.MenuScreen;
import unnamed.ProgressOverlay;
import unnamed.RecordStoreHelper;

/** Splash, sound choice, main menu, level map, level complete and failed screens. */
public class FlowTest {
    /**
     * Taken again from the MIDlet's static instance before each test.
     */
    private Midlet m;

    @Before
    public void toMainMenu() {
        Harness.start();
        closeAd();
        m = Midlet.mMaintMidletS;
        m.StartMainMenu();
        Harness.waitFor(MainMenuCanvas.class, 5000);
    }

    @Test
    public void splashShowsItsTimeThenTheSoundChoiceSetsSoundAndOpensTheMenu() {
        long shown = System.currentTimeMillis(); // before the splash, however late the test sees it
        m.StartSplashScreen();
        // An ad may come before the splash; afterAd closes it.
        afterAd(SplashCanvas.class);
        Harness.waitFor(SoundSetupCanvas.class, 6000);
        // The sound choice must not appear before three seconds have passed since the splash was
        // started.
        assertTrue(System.currentTimeMillis() - shown >= 3000);
        Harness.tap(90, 185); // on
        Harness.waitFor(MainMenuCanvas.class, 3000);
        assertTrue(Midlet.isSoundPlay);
        m.StartSoundCheck();
        Harness.waitFor(SoundSetupCanvas.class, 3000);
        Harness.tap(170, 185); // off
        Harness.waitFor(MainMenuCanvas.class, 3000);
        assertFalse(Midlet.isSoundPlay);
    }

    @Test
    public void exitOnTheSplashGoesStraightToTheMenuAndTheTimerThenShowsNothing() {
        m.StartSplashScreen();
        afterAd(SplashCanvas.class);
        // Exit goes to the menu at once. The 3.5 s wait runs past the splash's time, to show that
        // its timer does not replace the menu afterwards.
        Harness.command("Exit");
        MainMenuCanvas menu = Harness.waitFor(MainMenuCanvas.class, 2000);
        Harness.sleep(3500);
        assertSame(menu, Harness.current());
    }

    @Test
    public void mainMenuButtonsOpenTheirScreensAndLinks() {
        Harness.tap(130, 95);
        Harness.waitFor(LevelSelectCanvas.class, 3000);
        backToMenu();
        // Clearing the stored response first lets the wait below tell a fresh fetch from an older
        // one.
        ScoreCanvas.setResponse(m.mScoreCanvas, null);
        Harness.tap(130, 130);
        Harness.waitUntil(() -> Harness.current() == m.mScoreCanvas && ScoreCanvas.getResponse(m.mScoreCanvas) != null,
                10000, "the fetched score screen");
        backToMenu();
        int before = Harness.platformRequests().size();
        Harness.tap(130, 200); // id 3
        Harness.sleep(300);
        Harness.tap(130, 165); // id 4
        // The two requests are expected in tap order: id 3 first, then id 4.
        Harness.waitUntil(() -> Harness.platformRequests().size() == before + 2, 3000, "two links");
        assertTrue(Harness.platformRequests().get(before).startsWith("https://www.facebook.com/"));
        assertTrue(Harness.platformRequests().get(before + 1).contains("moreapps"));
        Harness.tap(130, 235);
        Harness.waitFor(AboutScreen.class, 3000);
        backToMenu();
        Harness.tap(20, 300);
        Harness.waitFor(MenuScreen.class, 3000);
        backToMenu();
        Harness.tap(220, 300);
        Harness.waitFor(AdCanvas.class, 3000); // the exit ad; closing it ends the MIDlet (the ads' tests)
        Harness.waitUntil(() -> AdCanvas.overlay == null || !AdCanvas.overlay.isRunning(), 30000, "the ad to load");
    }

    @Test
    public void exitButtonIsDrawnWhileNotLicensed() {
        // The drawn check below relies on the app not being licensed.
        assertFalse(AppHelper.isLicensed());
        Rec g = paint(Harness.current());
        assertTrue(g.drawnAt(200, 280));
    }

    @Test
    public void levelMapLocksAboveTheStoredLevelAndStartsAnUnlockedOne() throws Exception {
        // Deleting the store resets progress. deleteStore checks that the default "1" then loads
        // back, so only level 1 is open.
        deleteStore("unlockedLevels");
        LevelSelectCanvas map = openMap();
        assertEquals(100, map.levelButtons.length);
        // With 100 level buttons and one of them unlocked, 99 lock images are drawn.
        assertEquals(99, paint(map).count(map.lockImage));
        Harness.tap(91, 70); // level 2, locked
        Harness.sleep(400);
        assertSame(map, Harness.current());
        // A leftover bonus of 30 must be reset to 0 when a level starts.
        m.bonusScore = 30;
        Harness.tap(33, 70); // level 1
        loadedBoard(1);
        assertEquals(1, m.levelNumber);
        assertEquals(0, m.bonusScore);
    }

    @Test
    public void levelMapScrollsAndSpringsBackAtBothEnds() {
        LevelSelectCanvas map = openMap();
        Harness.press(120, 200);
        Harness.drag(120, 150);
        Harness.release(120, 150);
        // The first row rests at 45, so a 50-pixel upward drag moves it to -5. Button 4 sits one
        // row, 74 pixels, lower at 69.
        assertEquals(-5, map.levelButtons[0].getY());
        assertEquals(-5 + 74, map.levelButtons[4].getY());
        Harness.press(120, 100);
        Harness.drag(120, 250);
        Harness.release(120, 250);
        // A 150-pixel downward drag pulls the map past its top, and it springs back to its resting
        // position of 45.
        Harness.waitUntil(() -> map.levelButtons[0].getY() <= 45, 3000, "the spring back from the top");
        assertEquals(45, map.levelButtons[0].getY());
        // Six upward drags of 300 pixels each carry the map past its end; it springs back to
        // -1540, the first button's lowest position.
        for (int i = 0; i < 6; i++) {
            Harness.press(120, 310);
            Harness.drag(120, 10);
            Harness.release(120, 10);
        }
        Harness.waitUntil(() -> map.levelButtons[0].getY() >= -1540, 5000, "the spring back from the bottom");
        assertEquals(-1540, map.levelButtons[0].getY());
        Harness.tap(120, 300); // home
        afterAd(MainMenuCanvas.class);
        openMap();
        Harness.command("Back");
        afterAd(MainMenuCanvas.class);
    }

    @Test
    public void levelCompleteShowsTheResultStartsTheNextLevelSubmitsAndUnlocks() throws Exception {
        deleteStore("unlockedLevels");
        openMap();
        Harness.tap(33, 70);
        CrusherCanvas board = loadedBoard(1);
        LevelConfig.targetScore = 0; // level 1 is won at once
        // isLevelComplete is called directly on the board instead of playing the level. With
        // targetScore 0 it leads to the complete screen.
        CrusherCanvas.isLevelComplete(board);
        LevelCompleteCanvas done = afterAd(LevelCompleteCanvas.class);
        assertShowsLevelBonusScore(done);
        Harness.tap(183, 280); // next
        loadedBoard(2);
        assertEquals(2, m.levelNumber);
        LevelConfig.targetScore = 0;
        CrusherCanvas.isLevelComplete(board);
        afterAd(LevelCompleteCanvas.class);
        // The score set just before submitting is the one the score screen must receive.
        m.score = 640;
        Harness.tap(105, 280); // submit
        Harness.waitFor(Form.class, 3000);
        assertEquals(640, ScoreCanvas.getScore(m.mScoreCanvas));
        backToMenu();
        LevelSelectCanvas map = openMap();
        // With levels 1 and 2 won, three levels are open, leaving 97 of the 100 locked.
        assertEquals(97, paint(map).count(map.lockImage));
    }

    @Test
    public void levelFailedShowsTheResultRetriesSubmitsAndGoesBack() {
        LevelFailedCanvas failed = failLevelOne();
        assertShowsLevelBonusScore(failed);
        m.score = 250;
        m.bonusScore = 30;
        Harness.tap(183, 280); // retry
        loadedBoard(1);
        // Retrying must clear both the score and the bonus set just above.
        assertEquals(0, m.score);
        assertEquals(0, m.bonusScore);
        failLevelOne();
        m.score = 90;
        Harness.tap(105, 280); // submit
        Harness.waitFor(Form.class, 3000);
        assertEquals(90, ScoreCanvas.getScore(m.mScoreCanvas));
        failLevelOne();
        Harness.command("Back");
        Harness.waitFor(MainMenuCanvas.class, 3000);
    }

    private LevelFailedCanvas failLevelOne() {
        openMap();
        Harness.tap(33, 70);
        CrusherCanvas board = loadedBoard(1);
        LevelConfig.levelType = 2; // a moves level with no moves left and the target not reached
        CrusherCanvas.isLevelComplete(board);
        return afterAd(LevelFailedCanvas.class);
    }

    private void assertShowsLevelBonusScore(javax.microedition.lcdui.Canvas screen) {
        // The distinct values 7 and 1234 make each drawn string identifiable, next to the level
        // number, which is drawn as text too.
        m.bonusScore = 7;
        m.score = 1234;
        Rec g = paint(screen);
        assertTrue(g.strings.contains("" + m.levelNumber));
        assertTrue(g.strings.contains("7"));
        assertTrue(g.strings.contains("1234"));
    }

    private LevelSelectCanvas openMap() {
        if (!(Harness.current() instanceof MainMenuCanvas)) {
            backToMenu();
        }
        LevelSelectCanvas map = m.levelSelectCanvas;
        // The map object is kept between visits but gets a new loader each time it opens.
        // Comparing against the old loader shows that a fresh load has finished.
        ProgressOverlay old = map.loader;
        Harness.tap(130, 95);
        Harness.waitFor(LevelSelectCanvas.class, 3000);
        Harness.waitUntil(() -> map.loader != old && !map.loader.isActive(), 5000, "the level map to load");
        return map;
    }

    private CrusherCanvas loadedBoard(int level) {
        CrusherCanvas board = Harness.waitFor(CrusherCanvas.class, 3000);
        // The board must finish loading and also report the expected level, since it may still
        // show the previous one.
        Harness.waitUntil(() -> board.loadingScreen != null && !board.loadingScreen.isActive()
                && CrusherCanvas.getCurrentLevel(board) == level, 8000, "level " + level + " to load");
        return board;
    }

    private void backToMenu() {
        m.StartMainMenu();
        Harness.waitFor(MainMenuCanvas.class, 3000);
    }

    private static <T> T afterAd(Class<T> screen) {
        // An ad may or may not come before the screen, so the wait accepts either one. Any ad is
        // then closed before waiting for the screen itself.
        Harness.waitUntil(() -> Harness.current() instanceof AdCanvas || screen.isInstance(Harness.current()), 5000,
                "the ad or " + screen.getSimpleName());
        closeAd();
        return Harness.waitFor(screen, 5000);
    }

    /** Closes the ad and lets its load thread end (it may set the return screen again). */
    private static void closeAd() {
        if (Harness.current() instanceof AdCanvas) {
            Harness.closeAd();
            Harness.sleep(300);
        }
    }

    private static void deleteStore(String name) throws Exception {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (javax.microedition.rms.RecordStoreNotFoundException e) {
            // none stored yet
        }
        // After the deletion, the default passed in must be what loads back.
        assertEquals("1", RecordStoreHelper.loadRecord(name, "1"));
    }

    /**
     * Only the four screen types below are painted; any other object gives an empty record.
     */
    private static Rec paint(Object screen) {
        Rec g = new Rec();
        if (screen instanceof MainMenuCanvas) ((MainMenuCanvas) screen).paint(g);
        if (screen instanceof LevelSelectCanvas) ((LevelSelectCanvas) screen).paint(g);
        if (screen instanceof LevelCompleteCanvas) ((LevelCompleteCanvas) screen).paint(g);
        if (screen instanceof LevelFailedCanvas) ((LevelFailedCanvas) screen).paint(g);
        return g;
    }

    /** Records what a screen draws. */
    static final class Rec extends Graphics {
        final List<Object[]> images = new ArrayList<>();
        final List<String> strings = new ArrayList<>();

        /**
         * Each image is kept with its x and y. The anchor is dropped, so positions are compared
         * exactly as they were passed.
         */
        public void drawImage(Image img, int x, int y, int anchor) { images.add(new Object[] {img, x, y}); }

        public void drawString(String s, int x, int y, int anchor) { strings.add(s); }

        /**
         * Font and colour changes are accepted but not recorded.
         */
        public void setFont(Font font) { }

        public void setColor(int rgb) { }

        public void setColor(int r, int g, int b) { }

        /**
         * Compares by identity, so only the very same Image object counts.
         */
        int count(Image img) { return (int) images.stream().filter(i -> i[0] == img).count(); }

        /**
         * True when any image was drawn at exactly this point, whichever image it was.
         */
        boolean drawnAt(int x, int y) { return images.stream().anyMatch(i -> (int) i[1] == x && (int) i[2] == y); }
    }
}
