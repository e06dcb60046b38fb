/*
 * Opens Top Players from the score screen and checks its rows against the server's order, an empty
 * list, drag and fling scrolling and tap selection. The list's internal state, fields or
 * no-argument methods declared on BaseListCanvas, is read by reflection through val and get.
 */
package com.selbelor.crusher;

import static com.selbelor.crusher.Harness.*;
import static com.selbelor.crusher.ScoresTest.*;
import static org.junit.Assert.*;

import java.lang.reflect.*;
import java.util.*;
import org.junit.*;
import unnamed.BaseListCanvas;

/** The score screen's "more" opens Top Players, a list that scrolls by drag and fling. */
public class TopPlayersTest {
    @Before public void started() { start(); }

    @After public void gameCode() { Midlet.GameCode = "cricketCr_j"; }

    static TopPlayersScreen openList(String code) {
        openScores(code);
        tap(120, 150); // more
        return waitFor(TopPlayersScreen.class, 5000);
    }

    /** The list's own field or no-argument method of that name. */
    static Object val(TopPlayersScreen t, String name) throws Exception {
        // Looks only on BaseListCanvas, so the name must be declared there; when no field has it,
        // a method of that name is called.
        try {
            Field f = BaseListCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(t);
        } catch (NoSuchFieldException e) {
            Method m = BaseListCanvas.class.getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(t);
        }
    }

    /**
     * Unboxes, so it suits only members that hold or return an Integer.
     */
    static int get(TopPlayersScreen t, String name) throws Exception { return (Integer) val(t, name); }

    @Test public void moreShowsOneRowPerPlayerInServerOrderAndBackReturns() throws Exception {
        seed("tp1", "Ann_Lee", "India", 900);
        seed("tp1", "Bob", "New_Zealand", 100);
        seed("tp1", "Cat", "France", 500);
        TopPlayersScreen t = openList("tp1");
        assertEquals("Top Players", t.getTitle());
        // Seeded as 900, 100, 500, the rows come back best first, each as name, country, score,
        // with underscores shown as spaces; the title is drawn after the rows.
        assertEquals(Arrays.asList("Ann Lee", "India", "900", "Cat", "France", "500",
                "Bob", "New Zealand", "100", "Top Players"), drawn(t));
        assertEquals(0, get(t, "selectedIndex"));
        command("back");
        waitFor(ScoreCanvas.class, 5000);
        assertFalse(Midlet.IsShowScore);
    }

    @Test public void noPlayersGiveAnEmptyList() throws Exception {
        // tp_none is never seeded, so the server answers an empty list and only the title is
        // drawn.
        assertEquals(Arrays.asList("Top Players"), drawn(openList("tp_none")));
    }

    @Test public void dragMovesFlingKeepsMovingAndStopsAtTheEndsTapSelects() throws Exception {
        for (int i = 0; i < 10; i++) seed("tp2", "P" + i, "Peru", 1000 - i);
        TopPlayersScreen t = openList("tp2");
        int min = get(t, "minPosition");
        // Ten rows overflow the view, so the lowest position is below -100.
        assertTrue(min < -100);
        press(120, 250);
        drag(120, 200);
        assertEquals(-50, get(t, "position"));
        // Holding 200 ms before release makes a slow release, so no fling follows and a 50-pixel
        // drag leaves the position at -50.
        sleep(200);
        release(120, 200);
        sleep(300);
        assertEquals(-50, get(t, "position"));
        // Fling up: it goes on past where the finger left it and stops at the bottom end.
        press(120, 250);
        drag(120, 230);
        sleep(20);
        // A 20-pixel then 40-pixel move about 20 ms apart makes a fling.
        drag(120, 190);
        assertTrue(get(t, "position") > min);
        release(120, 190);
        // The lambda swallows the reflection exceptions, which BooleanSupplier cannot throw.
        waitUntil(() -> { try { return get(t, "position") == min; } catch (Exception e) { return false; } }, 5000, "bottom end");
        sleep(300);
        assertEquals(min, get(t, "position"));
        // Fling down: stops at the top.
        press(120, 100);
        drag(120, 120);
        sleep(20);
        drag(120, 160);
        release(120, 160);
        waitUntil(() -> { try { return get(t, "position") == 0; } catch (Exception e) { return false; } }, 5000, "top end");
        int row = ((MenuItem) ((Vector<?>) val(t, "entries")).elementAt(0)).getHeight();
        // At position 0 this is the middle of the third row: a title of 30 and rows of 40 give
        // 130, inside 110 to 150, so index 2.
        tap(120, get(t, "titleHeight") + 2 * row + row / 2);
        assertEquals(2, get(t, "selectedIndex"));
    }
}
