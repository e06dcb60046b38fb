/*
 * Plays CrusherCanvas's rules on the real game screen. A test opens a level by tapping the main
 * menu and the level map, waits for the loading overlay to stop, writes a known layout into
 * board.grid, and then drives swaps with press and release. The counters it checks are private
 * static fields, read and written by reflection. Setup saves "100" under unlockedLevels so that
 * every level can be opened, and restore writes the old value back. A level left paused is left
 * first, so each test starts on the main menu. Cell (r, c) of the 8 by 5 grid rests at (69 + 32c,
 * 34 + 32r) and is 32 px square.
 */
package com.selbelor.crusher;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import unnamed.LoadingIndicator;
import unnamed.ProgressOverlay;
import unnamed.RecordStoreHelper;

/** The board, each rule played from the level map of the shared game. */
public class BoardTest {
    /**
     * The field is static because the static helpers use it.
     */
    private static CrusherCanvas board;
    private String unlocked;

    @Before
    public void mainMenu() {
        Harness.start();
        // Ads can appear at any moment during the splash, so each poll closes one before checking
        // the screen.
        Harness.waitUntil(() -> {
            Harness.closeAd();
            return !(Harness.current() instanceof SplashCanvas);
        }, 20000, "the end of the splash");
        board = Midlet.mMaintMidletS.mGameCanvas;
        // FLAG_TWO marks a level left paused. It is resumed and then left, so the board starts
        // fresh.
        if (CrusherCanvas.getState(board) == BitFlag.FLAG_TWO) { // a level left paused: leave it
            Midlet.mMaintMidletS.StartMainGame();
            leave();
        }
        unlocked = RecordStoreHelper.loadRecord("unlockedLevels", "1");
        RecordStoreHelper.saveRecord("unlockedLevels", "100");
        Midlet.mMaintMidletS.StartMainMenu();
    }

    @After
    public void restore() {
        if (Harness.current() instanceof CrusherCanvas) {
            leave();
        }
        RecordStoreHelper.saveRecord("unlockedLevels", unlocked);
    }

    private static void leave() {
        Harness.waitFor(CrusherCanvas.class, 5000);
        Harness.command("Back");
        screenAfterAd(MainMenuCanvas.class);
    }

    /** Main menu, play (id 1), then the level's button on the map; returns once the board is current. */
    private static void open(int level) {
        Harness.waitFor(MainMenuCanvas.class, 5000);
        Harness.sleep(100);
        Harness.tap(150, 95);
        LevelSelectCanvas map = Harness.waitFor(LevelSelectCanvas.class, 5000);
        Harness.waitUntil(() -> map.loader != null && !map.loader.isActive(), 10000, "the level map");
        // Map buttons are 4 per row, 58 px apart across and 74 px apart down, and the tap lands 25
        // px into each. Level 10 is index 9, so column 1 and row 2, giving x = 8 + 58 + 25 = 91
        // and y = 45 + 148 + 25 = 218.
        Harness.tap(8 + (level - 1) % 4 * 58 + 25, 45 + (level - 1) / 4 * 74 + 25);
        Harness.waitFor(CrusherCanvas.class, 5000);
    }

    private static void loaded() {
        Harness.waitUntil(() -> board.loadingScreen != null && !board.loadingScreen.isActive(), 20000, "the level");
        touch();
    }

    /** A press beside the board and its buttons: marks activity, so no idle hint comes for 7 s. */
    private static void touch() {
        Harness.tap(20, 300);
        Harness.sleep(150);
    }

    private static Field field(String name) throws Exception {
        Field f = CrusherCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object read(Class<?> type, String name, Object owner) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static int stat(String name) throws Exception {
        // The counters are static, so the field is read with a null owner.
        return field(name).getInt(null);
    }

    private static void stat(String name, int value) throws Exception {
        field(name).setInt(null, value);
    }

    /**
     * Checked reflection errors are wrapped so that the method can be used inside a lambda.
     */
    private static int timeLeft() {
        try {
            return stat("timeLeft");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Vector<?> vector(String name) throws Exception {
        return (Vector<?>) field(name).get(board);
    }

    /** Kind 1 + (c + 2r) % 6: no run of three, and no move the hint search finds. */
    private static int[][] base() {
        int[][] k = new int[8][5];
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 5; c++) {
                // Kinds step by 1 along a row and by 2 down a column, mod 6. Row 0 is 1,2,3,4,5
                // and row 1 is 3,4,5,6,1, so no three neighbours in a line ever match.
                k[r][c] = 1 + (c + 2 * r) % 6;
            }
        }
        return k;
    }

    /** base, where moving (r + 1, s + 2) up makes a run of kind a in row r, columns s to s + 2. */
    private static int[][] withMove(int r, int s, int a) {
        int[][] k = base();
        k[r][s] = a;
        k[r][s + 1] = a;
        // withMove(3, 0, 2) sets (3,0), (3,1) and (4,2) to kind 2, so moving (4,2) up makes row 3
        // read 2,2,2 in columns 0 to 2.
        k[r + 1][s + 2] = a;
        return k;
    }

    private static void setBoard(int[][] k) {
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 5; c++) {
                Actor a = new Actor(k[r][c]);
                a.setRow(r);
                a.setColumn(c);
                // Each actor is placed at its resting coordinates, so the new layout starts with
                // no movement.
                a.setPosX(69 + 32 * c);
                a.setPosY(34 + 32 * r);
                board.grid[r][c] = a;
            }
        }
        board.repaint();
    }

    /** Drags the piece at (r, c) 40 px toward (dr, dc) and waits for the swap to play out. */
    private static void swap(int r, int c, int dr, int dc) throws Exception {
        // The press lands in the cell's centre. The release is 40 px away, more than one cell, in
        // the chosen direction.
        int x = 69 + 32 * c + 16, y = 34 + 32 * r + 16;
        Harness.press(x, y);
        Harness.release(x + 40 * dc, y + 40 * dr);
        settle();
    }

    private static void settle() throws Exception {
        Harness.sleep(150);
        long end = System.currentTimeMillis() + 20000;
        // dragEnabled is cleared while a swap or cascade plays out. The wait ends when it is set
        // again, or after 20 s.
        while (!field("dragEnabled").getBoolean(null) && System.currentTimeMillis() < end) {
            Harness.sleep(20);
        }
    }

    /** Swaps, and returns the pieces shown as cleared (id 10000) meanwhile. */
    private static Set<Actor> flashed(int r, int c, int dr, int dc) throws Exception {
        Set<Actor> seen = ConcurrentHashMap.newKeySet();
        AtomicBoolean on = new AtomicBoolean(true);
        // A cleared piece keeps id 10000 only briefly, so a tight loop on a second thread samples
        // the grid throughout the swap.
        Thread poll = new Thread(() -> {
            while (on.get()) {
                for (Actor[] row : board.grid) {
                    for (Actor a : row) {
                        if (a != null && a.getActorId() == 10000) {
                            seen.add(a);
                        }
                    }
                }
            }
        });
        poll.start();
        swap(r, c, dr, dc);
        on.set(false);
        poll.join();
        return seen;
    }

    private static Actor[][] snapshot() {
        Actor[][] s = new Actor[8][];
        for (int r = 0; r < 8; r++) {
            // Each row is cloned, so later changes to the grid leave the snapshot as it was.
            s[r] = board.grid[r].clone();
        }
        return s;
    }

    private static int count(int id) {
        int n = 0;
        for (Actor[] row : board.grid) {
            for (Actor a : row) {
                n += a.getActorId() == id ? 1 : 0;
            }
        }
        return n;
    }

    private static boolean onBoard(Actor a) {
        return Arrays.stream(board.grid).anyMatch(row -> Arrays.asList(row).contains(a));
    }

    private static boolean hasRun() {
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 5; c++) {
                int id = board.grid[r][c].getActorId();
                // Horizontal runs are checked only up to column 2 and vertical runs only up to row
                // 5, so the index never leaves the grid.
                if (c < 3 && board.grid[r][c + 1].getActorId() == id && board.grid[r][c + 2].getActorId() == id
                        || r < 6 && board.grid[r + 1][c].getActorId() == id && board.grid[r + 2][c].getActorId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int pixel(int x, int y) {
        Image img = Image.createImage(240, 320);
        board.paint(img.getGraphics());
        return rgb(img, x, y);
    }

    private static int colour(String path) throws Exception {
        // A resource image's top-left pixel gives the colour that the board draws at that image's
        // place.
        return rgb(Image.createImage(path), 0, 0);
    }

    private static int rgb(Image img, int x, int y) {
        int[] p = new int[1];
        img.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0] & 0xffffff;
    }

    /** Whether anything (the HUD's text) is drawn over the background in this rectangle. */
    private static boolean textIn(int x0, int y0, int x1, int y1) throws Exception {
        Image img = Image.createImage(240, 320);
        board.paint(img.getGraphics());
        int[] p = new int[(x1 - x0) * (y1 - y0)];
        img.getRGB(p, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
        int bg = colour("/gameImage/gamebg.jpg");
        // Any pixel in the rectangle that differs from the background colour counts as drawn text.
        return Arrays.stream(p).anyMatch(v -> (v & 0xffffff) != bg);
    }

    private static void screenAfterAd(Class<?> type) {
        Harness.waitUntil(() -> {
            Harness.closeAd();
            return type.isInstance(Harness.current());
        }, 20000, type.getSimpleName());
    }

    @Test
    public void loadingShowsTheOverlayThenTheLevelWithAFullBoardAndItsGlasses() throws Exception {
        open(10); // faces 3 of kind 2, glasses 2, jelly 1, 25 moves
        loaded();
        // What the loading overlay did, however fast the loader was: a spinner started on the board, stopped since.
        LoadingIndicator spinner = (LoadingIndicator) read(ProgressOverlay.class, "indicator", board.loadingScreen);
        assertNotNull("loading overlay started", read(LoadingIndicator.class, "animationThread", spinner));
        assertSame(board, read(LoadingIndicator.class, "canvas", spinner));
        assertFalse(spinner.isRunning());

        for (Actor[] row : board.grid) {
            for (Actor a : row) {
                assertTrue(a.getActorId() >= 1 && a.getActorId() <= 6);
            }
        }
        assertFalse("a ready-made run", hasRun());
        List<String> items = new ArrayList<>();
        for (Object o : vector("items")) {
            Actor a = (Actor) o;
            items.add(a.getActorId() == 40 ? "glass " + a.getRow() + "," + a.getColumn() : "jelly");
        }
        // The jelly is the third item, after the two glasses.
        Actor jelly = (Actor) vector("items").elementAt(2); // drawn over a glass it lands on
        assertEquals(Arrays.asList("glass 0,0", "glass 1,0", "jelly"), items);
        assertEquals(25, stat("movesLeft"));
        assertEquals(3, stat("faceGlassesLeft"));
        assertEquals(3, stat("glassesLeft"));

        assertEquals("the whole screen", 320, board.getHeight());
        assertEquals(colour("/gameImage/gamebg.jpg"), pixel(235, 100));
        assertEquals(colour("/gameButton/booster.png"), pixel(10, 45));
        assertEquals(colour("/gameButton/pause.png"), pixel(10, 115));
        // Glasses lie at (0,0) and (1,0). If the jelly covers (0,0), the glass in row 1 is the one
        // checked.
        int glassRow = jelly.getRow() == 0 && jelly.getColumn() == 0 ? 1 : 0;
        assertEquals(colour("/Actor/40.png"), pixel(70, 36 + 32 * glassRow));
        assertEquals(colour("/Actor/41.png"), pixel(70 + 32 * jelly.getColumn(), 36 + 32 * jelly.getRow()));
        assertEquals(colour("/Actor/level_1_25/902.png"), pixel(152, 3)); // the face target's icon
        assertTrue("moves counter", textIn(80, 298, 100, 314));
        assertTrue("face counter", textIn(184, 5, 200, 18));
        assertTrue("level number", textIn(9, 221, 25, 235));
    }

    @Test
    public void aSwapMakingARunClearsItDropsRefillsAndScoresWithItsCascade() throws Exception {
        open(2); // target score in 20 moves
        loaded();
        int[][] k = withMove(3, 0, 2);
        // After row 3's run clears, base's kind 5 from row 2 drops to row 3, above the 5 set in
        // row 4 and base's 5 in row 5. That cascade is a second run, so the score is at least 200.
        k[4][0] = 5; // after the run drops, column 0 holds 5, 5, 5 in rows 3 to 5
        setBoard(k);
        Actor[][] before = snapshot();
        Actor moved = before[4][2];

        Set<Integer> ys = new HashSet<>();
        Thread poll = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; ) {
                ys.add(moved.getPosY());
            }
        });
        // (149, 178) is the centre of cell (4,2). The piece rests at y 162 in row 4 and y 130 in
        // row 3, so sampling any y between them shows that it moved in steps.
        Harness.press(149, 178);
        poll.start();
        Harness.release(149, 138);
        poll.join();
        assertTrue("animated " + ys, ys.stream().anyMatch(y -> y > 130 && y < 162));
        settle();

        assertFalse(onBoard(before[3][0]) || onBoard(before[3][1]) || onBoard(moved));
        // Pieces above the cleared run drop one row.
        assertSame(before[2][1], board.grid[3][1]); // dropped one row
        assertSame(before[2][2], board.grid[3][2]);
        assertTrue(CrusherCanvas.getScore() >= 200 && CrusherCanvas.getScore() % 100 == 0);
        // The level starts with 20 moves; one scoring swap leaves 19.
        assertEquals(19, stat("movesLeft"));
        assertEquals(CrusherCanvas.getScore(), Midlet.mMaintMidletS.score);
    }

    @Test
    public void aSwapWithoutARunSwapsBackAndADragReleasedOffTheBoardDoesNothing() throws Exception {
        open(2);
        loaded();
        setBoard(base());
        Actor[][] before = snapshot();
        // base has no run, so the swap is undone and both the score and the moves stay as they
        // were.
        swap(0, 0, 0, 1);
        assertArrayEquals(before, snapshot());
        assertEquals(69, before[0][0].getPosX());
        assertEquals(0, CrusherCanvas.getScore());
        assertEquals(20, stat("movesLeft"));

        // The press is on cell (0,0) and the release at x 20 is left of the board, so nothing
        // moves.
        Harness.press(85, 50);
        Harness.release(20, 50);
        settle();
        assertArrayEquals(before, snapshot());
        assertEquals(20, stat("movesLeft"));
    }

    @Test
    public void aDragOffEachEdgeOfTheBoardLeavesItAsItWasAndTheNextSwapScores() throws Exception {
        open(2);
        loaded();
        setBoard(withMove(3, 0, 2));
        Actor[][] before = snapshot();
        // Each row holds a press point in an edge cell and a release point beyond that edge.
        int[][] drags = {{100, 150, 50, 150}, {198, 150, 229, 150}, {120, 64, 120, 35}, {120, 260, 120, 288}};
        for (int[] d : drags) { // column 0 left, column 4 right, row 0 up, row 7 down
            Harness.press(d[0], d[1]);
            Harness.release(d[2], d[3]);
            settle();
            assertArrayEquals(Arrays.toString(d), before, snapshot());
        }
        // This is the withMove move, which is still there after the rejected drags.
        swap(4, 2, -1, 0);
        assertTrue(CrusherCanvas.getScore() >= 100);
        assertEquals(19, stat("movesLeft"));
    }

    @Test
    public void aColourBombClearsBothKindsAndAStarClearsItsLineFor500() throws Exception {
        open(7); // glasses and jellies, no limit
        loaded();
        int[][] k = base();
        // Kind 100 is the colour bomb. Swapping it left onto the kind 1 at (0,0) clears every kind
        // 1 and the bomb.
        k[0][1] = 100;
        setBoard(k);
        Set<Actor> cleared = new HashSet<>();
        for (Actor[] row : board.grid) {
            for (Actor a : row) {
                if (a.getActorId() == 1 || a.getActorId() == 100) {
                    cleared.add(a);
                }
            }
        }
        assertEquals(cleared, flashed(0, 1, 0, -1)); // the bomb onto kind 1
        assertEquals(0, count(100));
        assertTrue(CrusherCanvas.getScore() >= 1000);

        // Fresh activity, so no idle hint moves pieces during the next swap.
        touch();
        k = base();
        k[2][1] = 4;
        k[2][2] = 4;
        // The star of kind 50 goes up into row 2, beside the two kind 4s, which clears all of row
        // 2. The cleared set is the star and row 2's columns 1 to 4.
        k[3][0] = 50;
        setBoard(k);
        cleared = new HashSet<>(Arrays.asList(board.grid[3][0], board.grid[2][1], board.grid[2][2], board.grid[2][3], board.grid[2][4]));
        int score = CrusherCanvas.getScore();
        assertEquals(cleared, flashed(3, 0, -1, 0)); // row 2: star, 4, 4
        assertEquals(0, count(50));
        assertTrue(CrusherCanvas.getScore() - score >= 500);
    }

    @Test
    public void runsOf3To5Score100To300AndLeaveAStarOrAColourBomb() throws Exception {
        open(7);
        loaded();
        int[] points = {100, 200, 300};
        // After a run of 3 in row 5, the kind 3 of (4,0) falls to (5,0) (1 + 8 % 6 = 3). A run of
        // 4 leaves a star (50) there and a run of 5 a colour bomb (100).
        int[] left = {3, 50, 100}; // a run of 3 takes (4, 0)'s kind 3 down
        for (int n = 3; n <= 5; n++) {
            int[][] k = base();
            for (int c = 0; c < n; c++) {
                k[5][c] = 4;
            }
            setBoard(k);
            // The piece above the run's last column must fall into row 5, whatever is left at
            // column 0.
            Actor above = board.grid[4][n - 1];
            int score = CrusherCanvas.getScore();
            // collapseRows is called directly, so each score gain belongs to one run.
            assertTrue(CrusherCanvas.collapseRows(board, true));
            assertEquals(points[n - 3], CrusherCanvas.getScore() - score);
            assertEquals(left[n - 3], board.grid[5][0].getActorId());
            assertSame(above, board.grid[5][n - 1]);
        }
    }

    @Test
    public void matchesBreakGlassesTurnJelliesAndCountFacesMovesAndTime() throws Exception {
        open(10);
        loaded();
        Vector<?> items = vector("items");
        Actor glass = (Actor) items.elementAt(0);
        Actor jelly = (Actor) items.elementAt(2);
        // The jelly is moved to (0,1) at its resting coordinates, so the run in row 0 covers it.
        jelly.setRow(0);
        jelly.setColumn(1);
        jelly.setPosX(101);
        jelly.setPosY(34);
        setBoard(withMove(0, 0, 2)); // kind 2 is this level's face
        Set<Integer> frames = new TreeSet<>();
        int x = 69 + 64 + 16, y = 34 + 32 + 16;
        Harness.press(x, y);
        Harness.release(x, y - 40);
        // The broken-glass sprites are sampled for 2 s. toArray takes a copy, so the loop does not
        // iterate the Vector while it changes.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            for (Object o : vector("brokenPieces").toArray()) {
                frames.add(((GlassSprite) o).frame);
            }
        }
        settle();
        assertEquals(new TreeSet<>(Arrays.asList(0, 1, 2, 3)), frames);
        assertFalse(vector("items").contains(glass));
        // A jelly under a match turns into id 40, the glass.
        assertEquals(40, jelly.getActorId());
        assertTrue(stat("glassesLeft") <= 2);
        assertTrue(stat("faceGlassesLeft") <= 2);
        assertEquals(24, stat("movesLeft"));
        leave();

        open(3); // target score in 90 s
        loaded();
        int time = stat("timeLeft");
        long start = System.currentTimeMillis();
        Harness.waitUntil(() -> timeLeft() <= time - 2, 10000, "two seconds counted down");
        // The clock must drop by two, taking at least 500 ms, so it cannot count down all at once.
        assertTrue("a second a tick", System.currentTimeMillis() - start >= 500);
    }

    @Test
    public void aRefillsSilentCollapseBreaksNoGlassAndCountsNothing() throws Exception {
        open(7); // glasses and jellies, no limit
        loaded();
        @SuppressWarnings("unchecked")
        Vector<Object> items = (Vector<Object>) vector("items");
        items.removeAllElements();
        // Forty glasses, one under each cell, so any run the refill collapses lies over a glass.
        for (int r = 0; r < 8; r++) { // a glass under every cell, so each run the fill collapses is over one
            for (int c = 0; c < 5; c++) {
                Actor glass = new Actor(40);
                glass.setRow(r);
                glass.setColumn(c);
                items.addElement(glass);
            }
        }
        int glasses = stat("glassesLeft");
        // Each refill may collapse runs quietly. None of them breaks a glass, adds broken pieces
        // or changes the counters.
        for (int i = 0; i < 10; i++) { // about one fill in five has no run to collapse
            CrusherCanvas.refillGrid(board);
        }
        assertEquals(40, items.size());
        assertTrue(vector("brokenPieces").isEmpty());
        assertEquals(glasses, stat("glassesLeft"));
        assertSame(board, Harness.current());
    }

    @Test
    public void aTimeLevelWonBySwapOrLostByItsClockEndsOnAWorkingCompleteOrFailedScreenAndUnlocks() throws Exception {
        // With only three levels unlocked, winning level 3 raises the record to "4".
        RecordStoreHelper.saveRecord("unlockedLevels", "3");
        Midlet.mMaintMidletS.StartMainMenu();
        open(3); // target 1000 in 90 s: the swap and the clock both check
        loaded();
        // A run adds at least 100, which lifts 900 to the 1000 target.
        stat("score", 900);
        setBoard(withMove(0, 0, 2));
        swap(1, 2, -1, 0);
        screenAfterAd(LevelCompleteCanvas.class);
        assertEquals("4", RecordStoreHelper.loadRecord("unlockedLevels", "1"));
        // The completed and failed screens both take this point: next on one, retry on the other.
        Harness.tap(183, 280); // next
        Harness.waitFor(CrusherCanvas.class, 5000);
        loaded();
        assertEquals(4, CrusherCanvas.getCurrentLevel(board));
        leave();

        open(3);
        loaded();
        // With one second left, the clock's next tick ends the level as failed.
        stat("timeLeft", 1);
        screenAfterAd(LevelFailedCanvas.class);
        // A loss leaves the unlocked count as it was.
        assertEquals("4", RecordStoreHelper.loadRecord("unlockedLevels", "1"));
        Harness.tap(183, 280); // retry
        Harness.waitFor(CrusherCanvas.class, 5000);
        loaded();
        assertEquals(3, CrusherCanvas.getCurrentLevel(board));
    }

    @Test
    public void eachLevelTypeEndsOnItsWinOrLossRule() throws Exception {
        board = Midlet.mMaintMidletS.mGameCanvas;
        // The level number and target are set directly, and each case writes the counters, so no
        // level is opened.
        Midlet.mMaintMidletS.levelNumber = 1;
        LevelConfig.targetScore = 1000;
        // type, score, moves, time, faces, glasses, then 0 play on, 1 win, 2 loss
        int[][] cases = {
            {1, 999, 0, 0, 0, 0, 0}, {1, 1000, 0, 0, 0, 0, 1},
            {2, 1000, 1, 0, 0, 0, 1}, {2, 999, 1, 0, 0, 0, 0}, {2, 999, 0, 0, 0, 0, 2},
            {3, 1000, 0, 0, 0, 0, 1}, {3, 999, 0, 1, 0, 0, 0}, {3, 999, 0, 0, 0, 0, 2},
            {4, 0, 0, 0, 1, 0, 0}, {4, 0, 0, 0, 0, 0, 1},
            {5, 0, 0, 1, 1, 0, 0}, {5, 0, 0, 0, 0, 0, 1}, {5, 0, 0, 0, 1, 0, 2},
            {6, 0, 1, 0, 1, 0, 0}, {6, 0, 0, 0, 0, 0, 1}, {6, 0, 0, 0, 1, 0, 2},
            {7, 0, 0, 0, 0, 1, 0}, {7, 0, 0, 0, 0, 0, 1},
            {8, 0, 0, 1, 0, 1, 0}, {8, 0, 0, 0, 0, 0, 1}, {8, 0, 0, 0, 0, 1, 2},
            {9, 0, 1, 0, 0, 1, 0}, {9, 0, 0, 0, 0, 0, 1}, {9, 0, 0, 0, 0, 1, 2},
            {10, 0, 1, 0, 1, 1, 0}, {10, 0, 0, 0, 0, 0, 1}, {10, 0, 0, 0, 0, 1, 2}, {10, 0, 0, 0, 1, 0, 2},
        };
        for (int[] c : cases) {
            // Types 1 to 3 compare the score with the target, with moves (2) or time (3) as the
            // limit. Types 4 to 6 count faces and 7 to 9 glasses, and type 10 needs both. For
            // example, {2, 999, 0, ...} is below target with no moves left, so it is a loss.
            LevelConfig.levelType = c[0];
            stat("score", c[1]);
            stat("movesLeft", c[2]);
            stat("timeLeft", c[3]);
            stat("faceGlassesLeft", c[4]);
            stat("glassesLeft", c[5]);
            String what = Arrays.toString(c);
            // Each check starts from FLAG_ONE. A win or loss moves the state to FLAG_FOUR, so a
            // second check returns false.
            CrusherCanvas.setState(board, BitFlag.FLAG_ONE);
            assertEquals(what, c[6] != 0, CrusherCanvas.isLevelComplete(board));
            if (c[6] != 0) {
                assertSame(what, BitFlag.FLAG_FOUR, CrusherCanvas.getState(board));
                assertFalse(what + " ends once", CrusherCanvas.isLevelComplete(board)); // the clock's check after the swap's
                screenAfterAd(c[6] == 1 ? LevelCompleteCanvas.class : LevelFailedCanvas.class);
            }
        }
        // Level 1 was won here, yet the stored "100" stays, as a win never lowers it.
        assertEquals("100", RecordStoreHelper.loadRecord("unlockedLevels", "1")); // never lowered
        Midlet.mMaintMidletS.StartMainMenu();
    }

    @Test
    public void afterSevenIdleSecondsAMoveIsHintedAndWithNoMoveTheBoardIsRefilled() throws Exception {
        open(1);
        loaded();
        setBoard(withMove(0, 0, 2));
        // A hinted piece is drawn 2 px above its resting y.
        Harness.waitUntil(() -> Arrays.stream(board.grid).flatMap(Arrays::stream)
                .anyMatch(a -> a.getPosY() == 34 + 32 * a.getRow() - 2), 12000, "a hint");

        touch();
        // base offers no move. After 7 idle seconds the board slides out (clipX below 0), is
        // refilled with new pieces, and slides back.
        setBoard(base());
        Set<Actor> old = new HashSet<>();
        Arrays.stream(board.grid).forEach(row -> old.addAll(Arrays.asList(row)));
        Harness.waitUntil(() -> {
            try {
                return field("clipX").getInt(board) < 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 12000, "the board to slide out");
        Harness.waitUntil(() -> Arrays.stream(board.grid).flatMap(Arrays::stream).noneMatch(old::contains)
                && !CrusherCanvas.isInputLocked(board), 10000, "the board refilled and back");
        assertTrue(field("clipX").getInt(board) >= 69);
        assertFalse(field("noMovesShake").getBoolean(null));
    }

    @Test
    public void boosterShowsTheOverlayUntilTheNextPressPauseAndBackLeaveAndTheLevelReloads() throws Exception {
        open(1);
        loaded();
        int overlay = colour("/gameImage/overlay.png");
        // The booster shows the overlay until the next press anywhere.
        Harness.tap(34, 68); // booster, id 0
        Harness.sleep(300);
        assertEquals(overlay, pixel(45, 155));
        touch();
        assertNotEquals(overlay, pixel(45, 155));

        Actor piece = board.grid[0][0];
        // Pause leaves through an ad to the main menu. Reopening the level reloads it, so the old
        // piece is gone.
        Harness.tap(34, 130); // pause, id 222
        Harness.sleep(300);
        screenAfterAd(MainMenuCanvas.class);
        open(1);
        loaded();
        assertFalse(onBoard(piece));

        Harness.command("Back");
        Harness.sleep(100);
        screenAfterAd(MainMenuCanvas.class);
        // Leaving with Back puts the board in FLAG_FOUR.
        assertSame(BitFlag.FLAG_FOUR, CrusherCanvas.getState(board));
    }

    @Test
    public void withSoundOnTheCallsReachManagerCreatePlayerAndFailWithSoundOffNone() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            // The first round turns sound on at (90, 185) and the second turns it off at (170,
            // 185).
            for (int on = 1; on >= 0; on--) {
                Midlet.mMaintMidletS.StartSoundCheck();
                Harness.waitFor(SoundSetupCanvas.class, 5000);
                Harness.sleep(100);
                Harness.tap(on == 1 ? 90 : 170, 185);
                Harness.waitFor(MainMenuCanvas.class, 5000);
                assertEquals(on == 1, Midlet.isSoundPlay);
                open(7);
                loaded();
                setBoard(withMove(on, 0, on == 1 ? 2 : 6)); // a run over the glass in row 1 - on
                // Standard output is captured during the swap to see which of the sound code's
                // messages it prints.
                System.setOut(new PrintStream(log, true));
                swap(on + 1, 2, -1, 0);
                System.setOut(out);
                String said = log.toString();
                log.reset();
                assertEquals(said, on == 1, said.contains("inside play Sound"));
                assertEquals(said, on == 1, said.contains("sdfdsf")); // printed right after createPlayer
                assertFalse(said.contains("Set loop count")); // realize on the missing player fails
            }
            Field pool = AudioEngine.class.getDeclaredField("prefetchedSounds");
            pool.setAccessible(true);
            // No player was pooled, because realizing each one failed.
            assertTrue(((Vector<?>) pool.get(Midlet.mSoundManager)).isEmpty());

            // a sound whose player is pooled, here the pool's last entry, is rewound and started again
            List<String> calls = new ArrayList<>();
            // The proxy Player records each call's name. equals compares identity, int and long
            // calls return 0, and all others return null.
            Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class},
                    (p, method, args) -> {
                        calls.add(method.getName());
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? p == args[0] : type == int.class ? 0 : type == long.class ? 0L : null;
                    });
            @SuppressWarnings("unchecked")
            Vector<Object> sounds = (Vector<Object>) pool.get(Midlet.mSoundManager);
            // A pooled PrefetchedSound for id 1 is played again by rewinding and starting it, not
            // by closing and rebuilding it.
            sounds.addElement(new PrefetchedSound(Midlet.mSoundManager, 1, player));
            Midlet.isSoundPlay = true;
            Midlet.mSoundManager.playSoundIfEnabled(1);
            // The fake entry is removed so that later sounds do not reach the proxy.
            sounds.removeAllElements();
            assertTrue(calls.toString(), calls.contains("setMediaTime") && calls.contains("start"));
            assertFalse(calls.toString(), calls.contains("close"));
        } finally {
            // Output and the sound flag are put back even when an assertion fails.
            System.setOut(out);
            Midlet.isSoundPlay = false;
        }
    }
}
