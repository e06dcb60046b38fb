package com.selbelor.crusher;

import java.util.TimerTask;

/**
 * Runs every second. On a time level in play it counts the time down and checks whether that
 * ends the level. It does not count while the board is loading, hidden or locked.
 */
final class IdleTimerTask extends TimerTask {

    private final CrusherCanvas canvas;

    IdleTimerTask(CrusherCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (CrusherCanvas.getState(canvas) != BitFlag.FLAG_ONE || CrusherCanvas.isInputLocked(canvas)
                || canvas.loadingScreen == null || canvas.loadingScreen.isActive()) {
            return;
        }
        // Only level types 3, 5 and 8 are timed. On any other level this task does nothing.
        if (LevelConfig.levelType == 3 || LevelConfig.levelType == 5 || LevelConfig.levelType == 8) {
            CrusherCanvas.decrementTime(1);
            canvas.repaint();
            if (CrusherCanvas.isLevelComplete(canvas)) {
                // The lock makes every later run of this task return early, so the time stops once
                // the level ends.
                CrusherCanvas.setInputLocked(canvas, true);
            }
        }
    }
}
