package com.selbelor.crusher;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.Scanner;
import org.junit.Test;
import org.microemu.MIDletBridge;
import unnamed.AdCanvas;

public class StartTest {

    @Test
    public void startAppReachesTheSoundChoiceAndTheMainMenu() throws Exception {
        Harness.start();
        Harness.closeAd();
        // as the emulator does on a start or a resume
        MIDletBridge.getMIDletAccess().startApp();
        Harness.waitUntil(() -> Harness.current() instanceof AdCanvas || Harness.current() instanceof SplashCanvas,
                5000, "the ad or the splash");
        Harness.closeAd();
        Harness.waitFor(SoundSetupCanvas.class, 10000);
        Harness.tap(150, 180);
        Harness.waitFor(MainMenuCanvas.class, 5000);
    }

    @Test
    public void scoreStandInKeepsSubmissionsAndAnswersTheTenBest() throws Exception {
        Harness.start();
        for (int i = 1; i <= 11; i++) {
            get("&Name=P" + i + "&Country=New%20Zealand&Score=" + i * 10);
        }
        String best = get("&Name=Ann%20Lee&Country=UK&Score=55");
        assertTrue(best.startsWith("P11 New_Zealand 110<br/>P10 New_Zealand 100<br/>"));
        assertTrue(best.contains("P6 New_Zealand 60<br/>Ann_Lee UK 55<br/>P5 New_Zealand 50<br/>"));
        assertEquals(10, best.split("<br/>").length);
        assertFalse(best.contains("P2 "));
        assertEquals(best, get(""));
    }

    private static String get(String submission) throws Exception {
        URL url = new URL(Harness.serverUrl() + "/score/TopScorer.aspx?GameCode=startTest" + submission);
        try (Scanner in = new Scanner(url.openStream(), "ISO-8859-1").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
