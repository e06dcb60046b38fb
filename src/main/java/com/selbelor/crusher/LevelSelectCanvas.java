package com.selbelor.crusher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppHelper;
import unnamed.ProgressOverlay;
import unnamed.ResponseHandler;
import unnamed.SoftKeyButton;

/**
 * The level map: levels 1 to 100 in rows of four, those above the stored unlockedLevels drawn
 * with the lock. LevelLoader fills the images and buttons anew on every show. A drag scrolls the map,
 * and a release past either end springs it back; a tap on an unlocked level starts the board on
 * it. Home (id 0) and the back key return to the main menu.
 */
public final class LevelSelectCanvas extends Canvas implements ResponseHandler {
    private static final int LEVELS = 100;
    private static final int COLUMNS = 4;
    private static final int COLUMN_X = 8;
    /**
     * Columns stand at x 8, 66, 124 and 182.
     */
    private static final int COLUMN_STEP = 58;
    /**
     * ScrollUpTask and ScrollDownTask hold the first row between y=45 at the top and y=-1540 at
     * the bottom, where the last of the 25 rows stands at y=236, above the home button.
     */
    private static final int ROW_STEP = 74;
    static final int TOP_Y = 45;
    static final int BOTTOM_Y = -1540;

    SoftKeyButton[] levelButtons;
    Image backgroundImage;
    Image levelImage;
    Image lockImage;
    /**
     * One image per digit 0 to 9, indexed by the character minus '0'.
     */
    Image[] levelNumberImages = new Image[10];
    SoftKeyButton homeButton;
    ProgressOverlay loader;
    private final Midlet midlet;
    /**
     * Levels 1 to this value are playable. A value of 0 locks every level.
     */
    private int unlockedLevels;
    /**
     * The y of the last press or drag event, used to work out each drag step.
     */
    private int lastY;
    /**
     * Set by any drag event, however small, so that release is not treated as a tap.
     */
    private boolean dragged;

    LevelSelectCanvas(Midlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        AppHelper.setBackHandler(this, new BackToMenuListener(this));
    }

    static void setUnlockedLevels(LevelSelectCanvas canvas, int levels) {
        canvas.unlockedLevels = levels;
    }

    static Midlet getMidlet(LevelSelectCanvas canvas) {
        return canvas.midlet;
    }

    /**
     * Builds one button per level from levelImage, level n with id n, the first row at the top.
     */
    static void initLevelButtons(LevelSelectCanvas canvas) {
        canvas.levelButtons = new SoftKeyButton[LEVELS];
        for (int i = 0; i < LEVELS; i++) {
            // Button ids equal level numbers, and onResult compares them with unlockedLevels.
            canvas.levelButtons[i] = new SoftKeyButton(canvas.levelImage, canvas.levelImage, 0, 0, i + 1, canvas);
        }
        placeButtons(canvas, TOP_Y);
    }

    static void scrollBy(LevelSelectCanvas canvas, int dy) {
        // Scrolling is not limited during the drag. The ends are enforced on release.
        placeButtons(canvas, canvas.levelButtons[0].getY() + dy);
    }

    private static void placeButtons(LevelSelectCanvas canvas, int firstY) {
        for (int i = 0; i < LEVELS; i++) {
            // Example: level 6 (i=5) goes to x = 8 + 1*58 = 66, one row below the first at firstY
            // + 74.
            canvas.levelButtons[i].setPosition(COLUMN_X + (i % COLUMNS) * COLUMN_STEP, firstY + (i / COLUMNS) * ROW_STEP);
        }
    }

    protected final void showNotify() {
        super.showNotify();
        this.loader = new ProgressOverlay();
        this.loader.attach(this);
        // The buttons and images are built on this thread. Until the overlay ends, paint and drags
        // only show or wait on it.
        new Thread(new LevelLoader(this)).start();
    }

    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        this.lastY = y;
        this.dragged = false;
    }

    protected final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        // Ignored while loading, since the buttons may not yet be built.
        if (this.loader.isActive()) {
            return;
        }
        this.dragged = true;
        scrollBy(this, y - this.lastY);
        this.lastY = y;
        this.repaint();
    }

    /**
     * A release after a drag springs the map back when it went past an end; a release with no
     * drag is a tap, handed to the home button and then to the level buttons.
     */
    protected final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        if (this.loader.isActive()) {
            return;
        }
        if (this.dragged) {
            // The first row below TOP_Y means the map was pulled down past the top.
            if (this.levelButtons[0].getY() > TOP_Y) {
                new Thread(new ScrollUpTask(this)).start();
            } else if (this.levelButtons[0].getY() < BOTTOM_Y) {
                new Thread(new ScrollDownTask(this)).start();
            }
        } else if (!this.homeButton.handlePointer(x, y)) {
            for (int i = 0; i < LEVELS; i++) {
                if (this.levelButtons[i].handlePointer(x, y)) {
                    break;
                }
            }
        }
        this.repaint();
    }

    protected final void paint(Graphics g) {
        if (this.loader.isActive()) {
            this.loader.paint(g);
            return;
        }
        g.drawImage(this.backgroundImage, 0, 0, 0);
        for (int i = 0; i < LEVELS; i++) {
            SoftKeyButton button = this.levelButtons[i];
            button.draw(g);
            int x = COLUMN_X + (i % COLUMNS) * COLUMN_STEP;
            String number = String.valueOf(i + 1);
            int width = 0;
            for (int d = 0; d < number.length(); d++) {
                // Example: for "12" the widths of the '1' and '2' images are added, and that total
                // is centred on the button.
                width += this.levelNumberImages[number.charAt(d) - '0'].getWidth();
            }
            int digitX = x + (button.getWidth() - width) / 2;
            for (int d = 0; d < number.length(); d++) {
                Image digit = this.levelNumberImages[number.charAt(d) - '0'];
                g.drawImage(digit, digitX, button.getY() + (button.getHeight() - digit.getHeight()) / 2, 0);
                digitX += digit.getWidth();
            }
            // The lock is drawn over the number.
            if (i + 1 > this.unlockedLevels) {
                g.drawImage(this.lockImage, x + (button.getWidth() - this.lockImage.getWidth()) / 2,
                        button.getY() + (button.getHeight() - this.lockImage.getHeight()) / 2, 0);
            }
        }
        this.homeButton.draw(g);
    }

    /**
     * Id 0 is the home button. Any other id is a level: a locked one does nothing, an unlocked one
     * starts the board on it with score and bonus at 0.
     */
    public final void onResult(int id) {
        if (id == 0) {
            new BackToMenuListener(this).show();
        } else if (id <= this.unlockedLevels) {
            this.midlet.levelNumber = id;
            this.midlet.score = 0;
            this.midlet.bonusScore = 0;
            this.midlet.StartMainGame();
        }
    }
}
