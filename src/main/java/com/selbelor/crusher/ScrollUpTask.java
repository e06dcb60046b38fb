package com.selbelor.crusher;

final class ScrollUpTask implements Runnable {

    private final LevelSelectCanvas levelSelect;

    ScrollUpTask(LevelSelectCanvas levelSelect) {
        this.levelSelect = levelSelect;
    }

    public final void run() {

        // Moves by -5 about every 5 ms until the first button's y is TOP_Y or less.
        while (levelSelect.levelButtons[0].getY() > LevelSelectCanvas.TOP_Y) {
            LevelSelectCanvas.scrollBy(levelSelect,-5);
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            levelSelect.repaint();
        }
    }
}
