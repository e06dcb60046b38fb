/*
 * Checks the score screen, the name form and score submission end to end, with the game's HTTP
 * going to the local server that Harness starts. Each test reaches a fresh main menu through
 * toMenu and sets Midlet.GameCode so that it reads its own score list. It seeds or queries that
 * list directly over HTTP and reads what a screen shows by running the screen's paint into a
 * recording Graphics. Stored player values go through RecordStoreHelper, and GameCode is reset
 * after each test because it is static.
 */
package com.selbelor.crusher;

import static com.selbelor.crusher.Harness.*;
import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.List;
import javax.microedition.lcdui.*;
import javax.microedition.rms.RecordStore;
import org.junit.*;
import unnamed.RecordStoreHelper;

/** The score screen, name form, score submission and rank, against the stand-in server. */
public class ScoresTest {
    static Midlet m() { return Midlet.mMaintMidletS; }

    /** Past the start (ads closed, splash over) and on a fresh main menu. */
    static void toMenu() {
        start();
        waitUntil(() -> {
            // A set mSoundCheck marks the start as done; until then each poll closes any ad on
            // screen.
            if (m() != null && m().mSoundCheck != null) return true;
            closeAd();
            return false;
        }, 30000, "the start");
        // Calling StartMainMenu directly gives a fresh menu whatever screen an earlier test left.
        m().StartMainMenu();
        waitUntil(() -> current() == m().mMainMenu, 5000, "main menu");
        sleep(300);
    }

    @Before public void started() { start(); }

    /**
     * GameCode is static and tests change it, so it is set back for the next test.
     */
    @After public void gameCode() { Midlet.GameCode = "cricketCr_j"; }

    static String get(String query) throws Exception {
        URL url = new URL(serverUrl() + "/score/TopScorer.aspx?" + query);
        // NO_PROXY connects straight to the server, so these requests ignore the proxy port that
        // unreachableServerShowsStoredValues changes; ISO-8859-1 matches the server's encoding.
        try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
            return new String(in.readAllBytes(), "ISO-8859-1");
        }
    }

    /**
     * The query is not URL-encoded, so names carry underscores instead of spaces; the server
     * stores the entry in score order before answering.
     */
    static void seed(String code, String name, String country, int score) throws Exception {
        get("GameCode=" + code + "&Name=" + name + "&Country=" + country + "&Score=" + score);
    }

    /** Main menu button 2, under the given game code; returns once the list has been fetched. */
    static ScoreCanvas openScores(String code) {
        toMenu();
        // Set before the tap so the fetch the screen starts uses this code.
        Midlet.GameCode = code;
        tap(170, 135);
        // The test takes IsShowScore going false as the fetch having finished.
        waitUntil(() -> current() instanceof ScoreCanvas && !Midlet.IsShowScore, 10000, "the score screen");
        sleep(200);
        return (ScoreCanvas) current();
    }

    /** The strings a paint of the screen draws, in order. */
    static List<String> drawn(Displayable d) throws Exception {
        List<String> out = new ArrayList<>();
        // Only drawString records anything, and the other overrides do nothing, so the list holds
        // exactly the texts in paint order.
        Graphics g = new Graphics() {
            public void drawString(String s, int x, int y, int a) { out.add(s); }
            public void drawImage(Image i, int x, int y, int a) { }
            public void drawLine(int a, int b, int c, int e) { }
            public void fillRect(int x, int y, int w, int h) { }
            public void setClip(int x, int y, int w, int h) { }
            public void setColor(int c) { }
            public void setColor(int r, int gr, int b) { }
            public void setFont(Font f) { }
        };
        // Walks up from the screen's class to the first class that declares paint(Graphics) and
        // calls it on the test thread.
        for (Class<?> c = d.getClass(); ; c = c.getSuperclass()) {
            try {
                Method p = c.getDeclaredMethod("paint", Graphics.class);
                p.setAccessible(true);
                p.invoke(d, g);
                return out;
            } catch (NoSuchMethodException e) { }
        }
    }

    static String stored(String name) { return RecordStoreHelper.loadRecord(name, "none"); }

    /**
     * Waits for a Form and takes item i; these tests use 1 for the name and 2 for the country.
     */
    static TextField field(int i) { return (TextField) waitFor(Form.class, 5000).get(i); }

    @Test public void scoreScreenShowsLeaderAndStoredValuesOncePerVisit() throws Exception {
        for (String s : new String[] {"PlayerName", "Score"}) {
            // With both stores deleted the screen shows "Not found" and "0" after the leader's
            // name and score.
            try { RecordStore.deleteRecordStore(s); } catch (Exception e) { }
        }
        seed("sc1", "Ann_Lee", "India", 900);
        seed("sc1", "Bob", "UK", 500);
        ScoreCanvas sc = openScores("sc1");
        assertEquals(Arrays.asList("Ann Lee", "900", "Not found", "0"), drawn(sc));
        // Leaving for the name form and coming back does not fetch again.
        seed("sc1", "Cat", "France", 1000);
        tap(120, 285);
        waitFor(Form.class, 5000);
        command("Back");
        waitFor(ScoreCanvas.class, 5000);
        sleep(300);
        assertEquals("Ann Lee", drawn(sc).get(0));
        // Coming back through the main menu is a new visit, so the list is fetched again and Cat,
        // at 1000, now leads.
        tap(217, 298); // menu button
        waitFor(MainMenuCanvas.class, 5000);
        assertEquals("Cat", drawn(openScores("sc1")).get(0));
        command("Back"); // the back key
        waitFor(MainMenuCanvas.class, 5000);
    }

    @Test public void unreachableServerShowsStoredValues() throws Exception {
        RecordStoreHelper.saveRecord("PlayerName", "Kim");
        RecordStoreHelper.saveRecord("Score", "42");
        int dead;
        // The port is freed on close, so nothing listens there and the game's fetch fails; finally
        // points the proxy back for later tests.
        try (ServerSocket s = new ServerSocket(0)) { dead = s.getLocalPort(); }
        System.setProperty("http.proxyPort", String.valueOf(dead));
        try {
            assertEquals(Arrays.asList("Kim", "42"), drawn(openScores("sc1")));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(serverPort()));
        }
    }

    @Test public void changeNameStoresAndShowsIt() throws Exception {
        ScoreCanvas sc = openScores("sc2");
        tap(120, 285);
        field(1).setString("Zed");
        command("OK");
        waitFor(ScoreCanvas.class, 5000);
        assertEquals("Zed", stored("PlayerName"));
        assertTrue(drawn(sc).contains("Zed"));
        // Skip and Back both leave with "Nobody" typed, and the stored name stays the one that OK
        // saved.
        for (String label : new String[] {"Skip", "Back"}) {
            sleep(200);
            tap(120, 285);
            field(1).setString("Nobody");
            command(label);
            waitFor(ScoreCanvas.class, 5000);
        }
        assertEquals("Zed", stored("PlayerName"));
    }

    @Test public void emptyNameShowsOnlyTheAlertAndStoresNothing() throws Exception {
        RecordStoreHelper.saveRecord("PlayerName", "Kim");
        ScoreCanvas sc = openScores("sc2");
        tap(120, 285);
        field(1).setString("");
        command("OK");
        Alert alert = waitFor(Alert.class, 5000);
        // The pause gives the game time to replace the alert; assertSame checks that it did not.
        sleep(500);
        assertSame("not replaced", alert, current());
        assertEquals("Please enter player name.", alert.getString());
        command("Cancel");
        waitFor(ScoreCanvas.class, 5000);
        assertEquals("Kim", stored("PlayerName"));
        assertTrue(drawn(sc).contains("Kim"));
    }

    @Test public void submitFromLevelFailedSendsScoreAndShowsFirstRank() throws Exception {
        RecordStoreHelper.saveRecord("PlayerName", "Zoe Q");
        RecordStoreHelper.saveRecord("Country", "New Zealand");
        RecordStoreHelper.saveRecord("Score", "100");
        toMenu();
        Midlet.GameCode = "sc4";
        // 700 beats the stored 100 and is the first entry for sc4.
        m().score = 700;
        m().levelFailed();
        // levelFailed may pass through ads; each poll closes one until the level-failed screen
        // shows.
        waitUntil(() -> { closeAd(); return current() instanceof LevelFailedCanvas; }, 30000, "level failed");
        sleep(300);
        tap(105, 280); // submit
        // The form opens filled from the stored name and country.
        assertEquals("Zoe Q", field(1).getString());
        assertEquals("New Zealand", field(2).getString());
        command("OK");
        Alert alert = waitFor(Alert.class, 10000);
        assertEquals("You have achieved 1st rank :)", alert.getString());
        // The server's answer, which writes spaces as underscores, proves the submission arrived.
        assertEquals("Zoe_Q New_Zealand 700<br/>", get("GameCode=sc4"));
        assertEquals("700", stored("Score"));
        command("Cancel");
        waitFor(MainMenuCanvas.class, 5000);
    }

    @Test public void rankAlertFollowsTheServersAnswerAndLowerScoreKeepsLocalBest() throws Exception {
        RecordStoreHelper.saveRecord("Score", "9000");
        // sc5 holds one entry, so 300 lands second and is in the answer; sc6 holds ten of 8000, so
        // 300 falls eleventh, outside the ten the server returns.
        seed("sc5", "Top", "Peru", 5000);
        for (int i = 0; i < 10; i++) seed("sc6", "P" + i, "Peru", 8000);
        String[] codes = {"sc5", "sc6"};
        String[] says = {"You are among the 10 top scorer in the world :)",
                "You are not among the top scorer :( Best of luck for next time."};
        for (int i = 0; i < 2; i++) {
            toMenu();
            Midlet.GameCode = codes[i];
            m().mScoreCanvas.showScoreForm(300);
            field(1).setString("Al");
            field(2).setString("Chile");
            command("OK");
            assertEquals(says[i], waitFor(Alert.class, 10000).getString());
            command("Cancel");
            waitFor(MainMenuCanvas.class, 5000);
        }
        assertTrue(get("GameCode=sc5").endsWith("Al Chile 300<br/>"));
        // 300 is below the stored 9000, so the local best is left alone.
        assertEquals("9000", stored("Score"));
    }

    @Test public void emptyFieldsAlertReopensTheFormAndSkipOrBackGoToMenu() throws Exception {
        for (String label : new String[] {"Skip", "Back"}) {
            toMenu();
            m().mScoreCanvas.showScoreForm(50);
            Form form = waitFor(Form.class, 5000);
            field(1).setString("");
            command("OK");
            assertEquals("Please enter player name and Country.", waitFor(Alert.class, 5000).getString());
            command("Cancel");
            // Cancel builds a new Form rather than showing the old one, hence the check against
            // the saved instance.
            waitUntil(() -> current() instanceof Form && current() != form, 5000, "the form again");
            command(label);
            waitFor(MainMenuCanvas.class, 5000);
        }
    }
}
