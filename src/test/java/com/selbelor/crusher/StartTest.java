package com.selbelor.crusher;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void aResumeAfterAPauseKeepsTheScreenTheBoardAndTheScore() throws Exception {
        // The canvases and score are read on the main menu, before the pause, so the checks below
        // compare against them.
        ScoresTest.toMenu(); // past the start (its ads closed, the sound choice reached), on the main menu
        Midlet m = Midlet.mMaintMidletS;
        MainMenuCanvas menu = m.mMainMenu;
        CrusherCanvas board = m.mGameCanvas;
        // A non-zero score, so a reset by startApp would show.
        m.score = 700;
        // as the emulator does on an incoming call and after it
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        access.pauseApp();
        access.startApp();
        Harness.sleep(500);
        // Same instances, not equal ones: startApp must reuse the menu and board built before the
        // pause.
        assertSame(menu, Harness.current());
        assertSame(board, m.mGameCanvas);
        assertEquals(700, m.score);
    }
}
