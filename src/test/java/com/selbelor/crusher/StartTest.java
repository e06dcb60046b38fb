package com.selbelor.crusher;

import javax.microedition.lcdui.Displayable;
import org.junit.Test;
import org.microemu.MIDletBridge;
import unnamed.AdCanvas;

public class StartTest {

    @Test
    public void startAppReachesTheSoundChoiceAndTheMainMenu() throws Exception {
        Harness.start();
        Harness.closeAd();
        Displayable before = Harness.current();
        // as the emulator does on a start or a resume
        MIDletBridge.getMIDletAccess().startApp();
        Harness.waitUntil(() -> Harness.current() != before
                && (Harness.current() instanceof AdCanvas || Harness.current() instanceof SplashCanvas), 5000, "the ad or the splash");
        Harness.closeAd();
        Harness.waitFor(SoundSetupCanvas.class, 10000);
        Harness.tap(150, 180);
        Harness.waitFor(MainMenuCanvas.class, 5000);
    }
}
