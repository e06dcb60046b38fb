package com.selbelor.crusher;

final class ScrollDownTask implements Runnable {

    private final LevelSelectCanvas levelSelect;

    ScrollDownTask(LevelSelectCanvas levelSelect) {
        this.levelSelect = levelSelect;
    }

    public final void run() {
        // Moves by +5 about every 5 ms until the first button's y reaches BOTTOM_Y or more.
        while (levelSelect.levelButtons[0].getY() < LevelSelectCanvas.BOTTOM_Y) {
            LevelSelectCanvas.scrollBy(levelSelect,5);
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            levelSelect.repaint();
        }
    }
}
