/*
 * Runs the board screen of a match-three game on a full-screen MIDP canvas: an 8 by 5 grid of
 * Actor pieces drawn in 32 px cells from (69, 34), with glass and jelly items laid over cells by
 * row and column. A press and release on the board become a swap with the neighbouring cell,
 * animated on a new thread. The row and column collapse routines then clear runs of three or more,
 * break the items under them, leave a star or colour bomb for runs of four or five, add points and
 * drop random pieces in from the top, while paint redraws everything from the grid. The
 * inputLocked flag gates swaps, cascades and shard animation, and the BitFlag state tracks the
 * lifecycle: FLAG_FOUR makes the next showNotify load a level on a GameLoader thread, FLAG_ONE is
 * play and FLAG_TWO is hidden mid-level. Score, moves, time and target counters are static, so
 * every instance shares them, and the static helpers near the end read or set private fields for
 * other classes in the package.
 */
package com.selbelor.crusher;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements ResponseHandler through onResult, which reacts to button ids 0 and 222.
 */
public final class CrusherCanvas extends Canvas implements unnamed.ResponseHandler {

    /**
     * The owning midlet supplies the level number, the score fields, the sound manager and the
     * level-end callbacks.
     */
    private Midlet midlet;
    /**
     * paint draws nothing but the loading overlay until a background is set through setBackground.
     */
    private Image background;
    /**
     * The HUD panel is drawn unless AppHelper reports it hidden; it and the control panel both see
     * every press that gets past the loading check.
     */
    private unnamed.SoftKeyButton hudPanel;
    private unnamed.SoftKeyButton controlPanel;

    // ===== Overlay =====
    private Image overlayImage = null;
    /**
     * Top y of the overlay image: 30 at start and after resetOverlayY, 150 after button 0, and
     * moved in 3 px steps by moveOverlayDown and moveOverlayUp.
     */
    private int overlayY = 30;
    /**
     * While true, paint draws the overlay last and the next press hides it and unlocks input.
     */
    private boolean overlayVisible = false;
    /**
     * Left edge of the board's clip rectangle during the no-moves shake; checkIdle slides it from
     * 69 to below -195 and back.
     */
    private int clipX = 69;
    /**
     * Static, so the shake flag is shared by every instance; paint reads it to pick the sliding
     * clip and to draw the shake image.
     */
    private static boolean noMovesShake = false;
    /**
     * Drawn at (40, 107) only while the shake runs.
     */
    private Image shakeImage = null;
    // ===== Grid =====
    Actor[][] grid = new Actor[8][5];
    /**
     * The press point is kept until release, when the pair decides both the swap direction and
     * which piece is dragged.
     */
    private int pressX, releaseX, pressY, releaseY;
    /**
     * Runs noMoveTask once a second from the constructor on.
     */
    private Timer animationTimer;
    /**
     * Set by each press that passes the loading check and cleared by checkIdle, which treats it as
     * activity and restarts the idle count.
     */
    private boolean touchDown = false;

    /**
     * Consecutive idle checks without a press; the move search runs when it reaches 7.
     */
    private int idleTicks = 0;
    private IdleTimerTask idleTask;


    /**
     * While true, releases make no swap, clearMatchingType and clearLineMatches return false at
     * once, colour-bomb cascades stop and checkIdle does nothing. It is set by hiding, a finished
     * level, the booster overlay, pause, the shake and setInputLocked; it is cleared by
     * showNotify, a press that closes the overlay and the end of the shake.
     */
    private boolean inputLocked = false;
    /**
     * Scheduled on animationTimer with this canvas.
     */
    private StatePollTask noMoveTask;

    /**
     * Static, shared by all instances; showNotify turns it back on and setDragEnabled switches it.
     */
    private static boolean dragEnabled = true;

    // ===== Piece types =====

    private static int starType = 50;
    /**
     * The id a five-long run leaves behind; clearMatchingType acts only when one of the two
     * swapped cells holds it.
     */
    private static int colorBombType = 100;
    /**
     * Cells with this id are stepped over when shiftRowsDown copies pieces down and are left out
     * by both move finders.
     */
    private static int emptyType = 6666;

    // debug step counter
    private static int stepNo = 0;

    /**
     * Glass and jelly Actors created by placeGlasses; the shift routines find them by their row
     * and column, not through the grid array, and paint draws them over the pieces.
     */
    private Vector items = new Vector();
    /**
     * Breaking-glass sprites added by the shift routines and emptied by animateBrokenPieces after
     * four frames.
     */
    private Vector brokenPieces = new Vector();

    // ===== Game state =====
    private static int pointsGained = 0;
    /**
     * Loaded from LevelConfig.timeLimit by initLevel and lowered by one per decrementTime call;
     * the timed level types fail only when it is exactly 0.
     */
    private static int timeLeft = 0;
    /**
     * Loaded from LevelConfig.moveLimit by initLevel and lowered by one per decrementMoves call;
     * the move level types fail only when it is exactly 0.
     */
    private static int movesLeft = 0;
    /**
     * Level score, reset by initLevel, raised by each scoring match and by addBonusScore, and
     * copied into midlet.score after matches.
     */
    private static int score = 0;
    /**
     * Starts at LevelConfig.faceCount and drops by one for each scoring match whose end cell holds
     * LevelConfig.faceId.
     */
    private static int faceGlassesLeft = 0;
    /**
     * Starts at glassCount plus jellyCount and drops only when an item is removed, so a jelly
     * counts once even though it takes two hits to remove.
     */
    private static int glassesLeft = 0;
    /**
     * Icon drawn beside the face count; initLevel creates it only for level types 4, 5, 6 and 10,
     * the same types paint draws it for.
     */
    private static Actor faceItem = null;
    /**
     * Copied from midlet.levelNumber each time showNotify starts a load.
     */
    private int currentLevel;
    /**
     * Set when a type 10 level is won; paint then shows "Target Complete".
     */
    private static boolean targetComplete = false;
    /**
     * Runs idleTask once a second.
     */
    private Timer idleTimer;


    /**
     * FLAG_ONE while playing, FLAG_TWO while hidden mid-level, FLAG_FOUR when the next show must
     * load a level; checkLevelComplete also sets FLAG_FOUR, which keeps a level from being ended
     * twice.
     */
    private BitFlag state = BitFlag.FLAG_ONE;
    /**
     * While active, paint shows only this overlay and presses and releases are ignored. It is
     * first created in showNotify, so paint and the touch handlers depend on a show having
     * happened.
     */
    unnamed.ProgressOverlay loadingScreen;

    /**
     * Starts in FLAG_FOUR so the first showNotify loads the level. Both timers start at once with
     * a 1000 ms period, each task holding this canvas.
     */
    public CrusherCanvas(Midlet midlet) {

        this.midlet = midlet;
        setFullScreenMode(true);
        state = BitFlag.FLAG_FOUR;
        idleTimer = new Timer();
        idleTask = new IdleTimerTask(this);
        idleTimer.scheduleAtFixedRate(idleTask, 0, 1000);
        animationTimer = new Timer();
        noMoveTask = new StatePollTask(this);
        animationTimer.scheduleAtFixedRate(noMoveTask, 0, 1000);

        // The back key goes to a CanvasListener built with this canvas and the midlet.
        unnamed.AppHelper.setBackHandler(this, new CanvasListener(this, midlet));

    }

    /**
     * Lays out 8 rows by 5 columns of random pieces with ids 1 to 6, starting at (69, 34). Each
     * piece advances x by its frame width and each row advances y by the frame height. Each piece
     * holds its row and column, the same as everywhere else in this class.
     */
    private void fillGrid() {
        int y = 34;
        Actor actor = null;
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            int x = 69;
            for (int j = 0; j < 5; j++) {
                // nextInt(6) yields 0 to 5, so piece ids are 1 to 6.
                int img = 1 + random.nextInt(6);
                actor = new Actor(img);
                actor.setPosX(x);
                actor.setPosY(y);
                actor.setRow(i);
                actor.setColumn(j);
                actor.updateBounds();
                grid[i][j] = actor;
                x = x + actor.getFrameWidth();
            }
            // Rows advance by the height of the row's last piece, so every piece is taken to have
            // the same frame size.
            y = y + actor.getFrameHeight();
        }

        // collapse the initial matches until none remain
        while (collapseRowMatch(false) || collapseColumnMatch(false)) {
        }
    }

    protected final void showNotify() {
        super.showNotify();
        // Every show unlocks input and re-enables drags, including a plain resume.
        inputLocked = false;
        dragEnabled = true;
        System.out.println("show Notify called");
        // FLAG_FOUR (the first show, after pause or after a level ended) starts a fresh load;
        // FLAG_TWO means the canvas was hidden mid-level and only returns to play with the board
        // as it was.
        if (state == BitFlag.FLAG_FOUR) {

            state = BitFlag.FLAG_ONE;

            // The overlay goes up before the loader starts, so paint and the touch handlers return
            // early while it is active.
            loadingScreen = new unnamed.ProgressOverlay();
            loadingScreen.attach(CrusherCanvas.this);
            currentLevel = midlet.levelNumber;

            // run level loading in the background
            final Thread thread = new Thread(new GameLoader(this));
            // The level loads on its own thread so showNotify returns at once.
            thread.start();

        } else if (state == BitFlag.FLAG_TWO) {
            // resume after being hidden
            state = BitFlag.FLAG_ONE;
        }
    }

    protected final void hideNotify() {
        System.out.println("HIDE Notify Called");
        // Locking stops swaps, cascades and idle checks while the canvas is hidden.
        inputLocked = true;
        // Only a level in play is marked hidden; a FLAG_FOUR canvas keeps that state so the next
        // show reloads.
        if (state == BitFlag.FLAG_ONE) {
            state = BitFlag.FLAG_TWO;
        }

        // A paused or finished level drops its images and lists and releases both panels; an
        // exception stops the rest of the releases and is only printed.
        if (state == BitFlag.FLAG_FOUR) {
            // release canvas resources
            try {
                loadingScreen = null;
                background = null;
                brokenPieces.removeAllElements();
                faceItem = null;
                items.removeAllElements();
                controlPanel.release();
                hudPanel.release();
                shakeImage = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Asks the VM to collect what was just dropped; the call is only a hint.
        System.gc();
    }

    /**
     * Drags are not followed; the swap is worked out only from the press and release points.
     */
    protected final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);

        // Touches are ignored while the loading overlay is active.
        if (loadingScreen.isActive()) {
            return;
        }

        // Both panels get every press, wherever it lands, before the board logic records it.
        hudPanel.handlePointer(x, y);
        controlPanel.handlePointer(x, y);

        // Stored for pointerReleased, which takes both the direction and the dragged piece from
        // this point.
        pressX = x;
        pressY = y;

        // Any press closes the overlay and unlocks input; the same press still counts as the start
        // of a swap.
        if (overlayVisible) {
            overlayVisible = false;
            inputLocked = false;
            repaint();
        }

        System.out.println("Pointer Pressed :: " + x + "," + y);
        // Marks activity for checkIdle, which resets its idle count when it sees this.
        touchDown = true;


    }

    protected final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);

        if (loadingScreen.isActive()) {
            return;
        }

        // A locked board (a level ended, or the no-moves refill sliding) takes no swap.
        if (dragEnabled && !inputLocked) {
            // stepNo only numbers the debug output.
            System.out.println("=======================         step  No : " + stepNo++);
            System.out.println("---------------------------------------------------   pointer released   { ");

            releaseX = x;

            releaseY = y;


            // Only the release point is range-checked, to x 40 to 229 and y 34 to 288. A press off
            // the board finds no piece in itemAt, and swapInDirection then drops the swap.
            if (releaseX > 39 && releaseX <= 229 && releaseY >= 34 && releaseY <= 288) {

                // Horizontal movement is tested first and needs more than 27 px, so a diagonal
                // past both thresholds counts as horizontal. Example: press (100, 60) and release
                // (70, 95) give dx 30 and dy 35, a left swap.
                if (Math.abs(pressX - releaseX) > 27) {
                    String direction = "left";
                    // Drag horizontally:
                    // determine whether the drag is from right to left or left to right
                    if (pressX - releaseX > 0) {
                        direction = "left";

                        System.out.println("Left Drag");
                    } else {
                        direction = "right";

                        System.out.println("Right Drag");
                    }
                    // The piece comes from the press point, so the dragged piece is the one first
                    // touched.
                    Actor actor = itemAt(pressX, pressY);
                    swapInDirection(actor, direction);
                } else if (Math.abs(pressY - releaseY) > 27) {
                    // Drag vertically:
                    // determine whether the drag is from bottom to top or top to bottom
                    String direction = "up";
                    // Screen y grows downward, so a negative pressY - releaseY means the finger
                    // moved down.
                    if (pressY - releaseY < 0) {
                        direction = "down";
                        System.out.println("Down Drag");
                    } else {
                        direction = "up";
                        System.out.println("Up Drag");
                    }

                    Actor actor = itemAt(pressX, pressY);
                    swapInDirection(actor, direction);

                }
            } else {
                System.out.println("DRAG NOT ALLOW");
            }
            System.out.println("------------------------------------------------------   pointer released   }");
        }

    }

    /**
     * Scans rows top to bottom and columns left to right, returning the first piece whose bounds
     * contain the point, or null when none does. The debug line prints a 1-based row and column.
     */
    private Actor itemAt(int x, int y) {
        Actor actor = null;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 5; j++) {
                if (grid[i][j].containsPoint(x, y)) {
                    actor = grid[i][j];
                    System.out.println("After Drag :: " + actor.getActorId() + ",     " + (i + 1) + "," + (j + 1));
                    return actor;
                }
            }
        }
        return actor;
    }

    /**
     * Works out the neighbouring cell in the given direction, starts the swap animation thread,
     * and swaps the grid entries right away. Swapping row and column back keeps those fields equal
     * to each piece's new row and column. A neighbour outside the 8 by 5 grid leaves the board as it
     * is.
     */
    private void swapInDirection(Actor actor, String direction) {
        // A press that hit no piece makes no swap.
        if (actor == null) {
            return;
        }

        // If direction matches none of the four strings, all four indices stay 0.
        int actorI = 0;
        int actorJ = 0;
        int replaceActorI = 0;
        int replaceActorJ = 0;

        if (direction.equals("left")) {
            // move to left
            actorI = actor.getRow();
            actorJ = actor.getColumn();
            replaceActorI = actor.getRow();
            replaceActorJ = actor.getColumn() - 1;
        } else if (direction.equals("right")) {
            // move to right

            actorI = actor.getRow();
            actorJ = actor.getColumn();
            replaceActorI = actor.getRow();
            replaceActorJ = actor.getColumn() + 1;
        } else if (direction.equals("up")) {
            // move up

            actorI = actor.getRow();
            actorJ = actor.getColumn();
            replaceActorI = actor.getRow() - 1;
            replaceActorJ = actor.getColumn();
        } else if (direction.equals("down")) {
            // move down
            actorI = actor.getRow();
            actorJ = actor.getColumn();
            replaceActorI = actor.getRow() + 1;
            replaceActorJ = actor.getColumn();

        }
        System.out.println("setRowColumn ::::::"
                + "   actorI=" + actorI + ",actorJ=" + actorJ + "replaceActorI=" + replaceActorI + ",replaceActorJ=" + replaceActorJ
                + ",direction=" + direction);
        // Example: a piece in column 0 dragged left gives replaceActorJ -1, which returns before
        // any animation starts.
        if (replaceActorI < 0 || replaceActorI > 7 || replaceActorJ < 0 || replaceActorJ > 4) {
            return;
        }
        // The animation thread starts before the array swap, so showAnimation reads both pieces
        // and their pixel positions from the cells as they were; the thread then runs alongside
        // the swap below.
        showAnimation(actorI, actorJ, replaceActorI, replaceActorJ, direction);
        Actor temp;

        System.out.print("Swapping Start :: actor " + grid[actorI][actorJ].getActorId() + "("
                + grid[actorI][actorJ].getRow() + "," + grid[actorI][actorJ].getColumn() + "), "
                + " ::  ReplaceActor  " + grid[replaceActorI][replaceActorJ].getActorId() + "("
                + grid[replaceActorI][replaceActorJ].getRow() + "," + grid[replaceActorI][replaceActorJ].getColumn() + ")");

        // The array swap happens at once, so later grid reads see the new layout while the pieces
        // are still sliding on screen.
        temp = grid[actorI][actorJ];
        grid[actorI][actorJ] = grid[replaceActorI][replaceActorJ];
        grid[replaceActorI][replaceActorJ] = temp;

        // Each piece then takes the other's row and column. Example: A at (2, 3) dragged right
        // past B at (2, 4); after the array swap grid[2][3] is B still holding column 4, and the
        // exchange gives B column 3 and A column 4.
        int row = grid[actorI][actorJ].getRow();
        grid[actorI][actorJ].setRow(grid[replaceActorI][replaceActorJ].getRow());
        grid[replaceActorI][replaceActorJ].setRow(row);

        int column = grid[actorI][actorJ].getColumn();
        grid[actorI][actorJ].setColumn(grid[replaceActorI][replaceActorJ].getColumn());
        grid[replaceActorI][replaceActorJ].setColumn(column);


        System.out.print("After final swapping  :: actor " + grid[actorI][actorJ].getActorId() + "("
                + grid[actorI][actorJ].getRow() + "," + grid[actorI][actorJ].getColumn() + "), "
                + " ::  ReplaceActor  " + grid[replaceActorI][replaceActorJ].getActorId() + "("
                + grid[replaceActorI][replaceActorJ].getRow() + "," + grid[replaceActorI][replaceActorJ].getColumn() + ")");
    }

    /**
     * Captures the two pieces and their pixel positions and hands them, with both cell indices, to
     * a SwapAnimator on a new thread, returning without waiting for it.
     */
    private void showAnimation(int i, int j, int swapi, int swapj, String direction) {
        System.out.println("-------------------------------------------------------    showAnimation()      ------------------");
        System.out.println("i=" + i + ",j=" + j + "      swapi=" + swapi + ",swapj=" + swapj);
        System.out.println(direction);
        Actor actor = grid[i][j];
        Actor replaceActor = grid[swapi][swapj];
        int actorX = grid[i][j].getPosX();
        int actorY = grid[i][j].getPosY();
        int replaceActorX = grid[swapi][swapj].getPosX();
        int replaceActorY = grid[swapi][swapj].getPosY();

        // animate the swap in the background
        final Thread thread = new Thread(new SwapAnimator(this, direction, actor, replaceActorX, replaceActor, actorX,
                replaceActorY, actorY, i, j, swapi, swapj));
        // The constructor arguments interleave the pieces with coordinates: actor, the other x,
        // the other piece, actor's x, then the other y and actor's y; keep this order matched to
        // SwapAnimator's parameters when changing either.
        thread.start();

        System.out.println("actor " + actor.getActorId() + "(" + actor.getRow() + "," + actor.getColumn()
                + ")    Replace  " + replaceActor.getActorId() + "(" + replaceActor.getRow() + ","
                + replaceActor.getColumn() + ")      ");
        System.out.println("-------------------------------------------------------- //  showAnimation() // ----------------------");
    }

    /**
     * Runs the colour-bomb effect when either of the two cells holds colorBombType and reports
     * whether it did; otherwise it changes nothing and returns false. Its sleeps block the calling
     * thread.
     */
    private boolean clearMatchingType(int actorI, int actorJ, int swapi, int swapj) {

        if (inputLocked) {
            return false;
        }

        boolean clearStar = false;

        // One of the two ids is the bomb's own, so the sweep clears every bomb and every piece of
        // the partner's id. Example: a bomb at (3, 2) swapped with id 4 at (3, 3) clears every 4
        // and every 100 on the board.
        if (grid[actorI][actorJ].getActorId() == colorBombType || grid[swapi][swapj].getActorId() == colorBombType) {
            clearStar = true;

            int typeToRemove = grid[actorI][actorJ].getActorId();
            int replaceType = grid[swapi][swapj].getActorId();

            System.out.println("----------------------------------");
            Random rand = new Random();

            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 5; j++) {

                    if (grid[i][j].getActorId() == typeToRemove || grid[i][j].getActorId() == replaceType) {
                        System.out.println(grid[i][j].getActorId() + "[" + i + ", " + j + "]\t");
                        // Each hit cell shows id 10000 for 200 ms and then takes a random id 1 to
                        // 6 in place, so eight hit cells take about 1.6 s. Nothing drops; pieces
                        // keep their row, column and position.
                        grid[i][j].changeActor(10000);

                        repaint();
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                        }

                        int img = 1 + rand.nextInt(6);
                        grid[i][j].changeActor(img);
                        repaint();
                    }
                }
            }

            // The partner cell gets one more random id. Matches left by the new ids are then
            // collapsed with bonuses, columns tried before rows, until none remain or input is
            // locked. The sweep itself adds no points.
            int img = 1 + rand.nextInt(6);
            grid[swapi][swapj].changeActor(img);
            repaint();

            // keep collapsing while matches remain
            while (!inputLocked && (collapseColumnMatch(true) || collapseRowMatch(true))) {
            }

        }
        return clearStar;
    }

    /**
     * Looks for a star inside a window of three adjacent cells where any two ids are equal, first
     * along rows, then down columns, and clears the whole line through it. Only the first hit is
     * handled, after which it returns true.
     */
    private boolean clearLineMatches() {

        if (inputLocked) {
            return false;
        }

        for (int j = 0; j < 8; j++) {
            for (int k = 0; k < 5 - 2; k++) {
                int val1 = grid[j][k].getActorId();
                int val2 = grid[j][k + 1].getActorId();
                int val3 = grid[j][k + 2].getActorId();

                // Example: row ids 50, 3, 3 in columns 0 to 2 hit at k 0, since val2 equals val3;
                // 50, 50, 6 hits as well.
                if ((val1 == starType || val2 == starType || val3 == starType)) {
                    if (val1 == val2 || val2 == val3 || val3 == val1) {
                        System.out.println("Vertical Star Condition Matched Successfully");

                        // Each of the five cells shows id 10000 with a 50 ms pause, about 250 ms
                        // for the row.
                        for (int m = 0; m < 5; m++) {
                            grid[j][m].changeActor(10000);

                            try {
                                Thread.sleep(50);
                            } catch (Exception e) {
                            }

                            repaint();
                        }

                        for (int l = 0; l < 5; l++) {
                            // Each replacement actor gets its row and column so the shift routines
                            // can find it. It is given no screen position here.
                            grid[j][l] = new Actor(40);
                            grid[j][l].setRow(j);
                            grid[j][l].setColumn(l);
                        }
                        // Sound 4 plays, then shiftRowsDown treats the row as a five-long run
                        // ending in column 4 with starLine set: no special piece is left and the
                        // line scores 500.
                        midlet.mSoundManager.playSoundIfEnabled(4);
                        shiftRowsDown(j, 4, 5, true, true);

                        return true;
                    }

                }

            }
        }

        for (int j = 0; j < 5; j++) {
            for (int k = 0; k < 8 - 2; k++) {
                int val1 = grid[k][j].getActorId();
                int val2 = grid[k + 1][j].getActorId();
                int val3 = grid[k + 2][j].getActorId();


                if ((val1 == starType || val2 == starType || val3 == starType)) {
                    if (val1 == val2 || val2 == val3 || val3 == val1) {
                        System.out.println("Horizontal Star Condition Matched Successfully");
                        // The column's cells are set to null, which paint skips, 5 ms apart.
                        for (int m = 0; m < 8; m++) {
                            grid[m][j] = null;
                            try {
                                Thread.sleep(5);
                            } catch (Exception e) {
                            }
                            repaint();
                        }
                        for (int l = 0; l < 8; l++) {
                            grid[l][j] = new Actor(40);
                            grid[l][j].setRow(l);
                            grid[l][j].setColumn(j);
                        }
                        // The column goes in as an eight-long run ending at row 7. Nothing is left
                        // above to shift, so all eight cells are refilled, from y 2 for row 7 up
                        // to y -222 for row 0, and fall 260 px in 26 steps of 10 before the snap.
                        shiftColumnDown(7, j, 8, true, true);
                        return true;
                    }
                }

            }
        }
        return false;
    }

    protected final void paint(Graphics g) {

        // While loading, the overlay is drawn instead of the board.
        if (loadingScreen.isActive()) {
            loadingScreen.paint(g);
            return;
        }

        // Nothing is drawn until a level's background is set.
        if (background == null) {
            return;
        }

        g.drawImage(background, 0, 0, 0);

        if (!unnamed.AppHelper.isHudHidden()) {
            hudPanel.draw(g);
        }
        
        controlPanel.draw(g);
        
        g.setColor(255, 255, 255);
        // All status text uses a small italic monospace font in white.
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        g.drawString("" + score + "", 175, 298, Graphics.TOP | Graphics.LEFT);
        // The level shows as two digits below 100: level 7 prints "0" then "7".
        g.drawString("" + (currentLevel / 10) + "" + (currentLevel % 10) + "", 9, 221, Graphics.TOP | Graphics.LEFT);

        // The level-type blocks are separate ifs, and a type can match more than one; type 5, for
        // example, draws both the time and the face count.
        if (LevelConfig.levelType == 1) {
            //target reach level
            g.drawString("Target " + LevelConfig.targetScore + "", 130, 5, Graphics.TOP | Graphics.LEFT);
        }

        if (LevelConfig.levelType == 2) {
            //target with moves level
            g.drawString("Moves ", 30, 298, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + movesLeft + "", 80, 298, Graphics.TOP | Graphics.LEFT);
            g.drawString("Target " + LevelConfig.targetScore + "", 130, 5, Graphics.TOP | Graphics.LEFT);
        }
        if (LevelConfig.levelType == 3) {
            // Time Level
            g.drawString("Time ", 25, 298, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + timeLeft + "", 80, 298, Graphics.TOP | Graphics.LEFT);
            g.drawString("Target " + LevelConfig.targetScore + "", 130, 5, Graphics.TOP | Graphics.LEFT);
        }
        if (LevelConfig.levelType == 5 || LevelConfig.levelType == 8) {
            //Face Glass Time Level || Jelly Time level
            g.drawString("Time ", 25, 298, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + timeLeft + "", 80, 298, Graphics.TOP | Graphics.LEFT);
        }
        if (LevelConfig.levelType == 6 || LevelConfig.levelType == 9 || LevelConfig.levelType == 10) {
            // Face Glass Moves Level OR Move & Jelly Level
            g.drawString("Moves ", 30, 298, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + movesLeft + "", 80, 298, Graphics.TOP | Graphics.LEFT);
        }
        // faceItem is non-null for these types once initLevel has run, since initLevel creates it
        // for exactly this set.
        if (LevelConfig.levelType == 4 || LevelConfig.levelType == 5 || LevelConfig.levelType == 6
                || LevelConfig.levelType == 10) {
            //face Glass Level Move with Moves or Time or Move + Face Glass + jelly
            faceItem.setPosX(150);
            faceItem.setPosY(1);
            faceItem.draw(g);
            g.drawString("x " + faceGlassesLeft + "", 184, 5, Graphics.TOP | Graphics.LEFT);
        }

        if (LevelConfig.levelType == 7 || LevelConfig.levelType == 9 || LevelConfig.levelType == 8) {
            //Classic Jelly Level
            g.drawString("Bollywood Crusher ", 70, 5, Graphics.TOP | Graphics.LEFT);
        }
        if (targetComplete) {
            g.drawString("Target Complete", 50, 205, Graphics.TOP | Graphics.LEFT);
        }


        // During the shake the clip's left edge follows clipX while its width stays 160: at clipX
        // 20 only x 69 to 179 of the board shows, and at -91 or below none of it does.
        if (noMovesShake) {
            g.drawImage(shakeImage, 40, 107, Graphics.TOP | Graphics.LEFT);
            g.setClip(clipX, 34, 32 * 5, 32 * 8 - 2);
        } else {
            // The normal clip is the board itself, 160 px wide and 254 px tall, so sliding pieces
            // and items are cut at its edges.
            g.setClip(69, 34, 32 * 5, 32 * 8 - 2);
        }


        // Rows are drawn from the bottom up, so where a falling piece overlaps the one below, the
        // upper piece lands on top; null cells are skipped.
        for (int j = 8 - 1; j >= 0; j--) {
            for (int i = 0; i < 5; i++) {
                if (grid[j][i] != null) {
                    grid[j][i].draw(g);
                }
            }
        }

        // Items and then shards are drawn after the pieces inside the same clip, so they sit on
        // top of the board.
        for (int i = 0; i < items.size(); i++) {
            Actor item = (Actor) items.elementAt(i);
            item.draw(g);
        }

        // Drawing broken pieces

        for (int i = 0; i < brokenPieces.size(); i++) {
            GlassSprite brokenPiece = (GlassSprite) brokenPieces.elementAt(i);
            brokenPiece.draw(g);
        }
        //draw game overlay
        if (overlayVisible) {
            // The overlay gets its own wider clip, x 19 to 228, and is drawn last over everything.
            g.setClip(19, 34, 210, 254);
            g.drawImage(overlayImage, 40, this.overlayY, 0);

        }

    }

    // Game logic methods


    // for vertical
    private boolean collapseRowMatch(boolean includeBonus) {

        // Finds the first horizontal run of three or more equal ids, scanning rows top to bottom,
        // and hands it to shiftRowsDown, returning true when it collapsed one. Each call handles
        // one run, so callers loop until it returns false.
        int matchLength = 0;
        int endRow = 0;
        int endCol = 0;
        boolean matchFound = false;
        scan:
        for (int i = 0; i < 8; i++) {
            int prev = grid[i][0].getActorId();
            // run starts at 0 while prev already holds the first cell's id, so the first cell
            // always counts as a match and lifts run to 1.
            int run = 0;
            matchLength = 0;

            for (int j = 0; j < 5; j++) {
                System.out.print(grid[i][j].getActorId() + "[" + grid[i][j].getRow() + ","
                        + grid[i][j].getColumn() + "] ||  ");
                if (prev == grid[i][j].getActorId()) {
                    //match
                    run++;
                } else {
                    // A differing id closes the run; if it had reached 3, its end is the previous
                    // column.
                    if (run >= 3) {
                        endRow = i;
                        endCol = j - 1;
                        matchLength = run;
                    }
                    //match ended
                    System.out.print("\b\b\b\b");
                    System.out.print("    ");
                    prev = grid[i][j].getActorId();
                    run = 1;
                }

                if (run >= 3) {
                    endRow = i;
                    endCol = j;
                    matchLength = run;
                }

                // A run is reported once the next cell differs (run back to 1) or the row ends at
                // column 4. Example: 2, 2, 2, 5, 1 records a 3-run ending at column 2 when column
                // 3 differs; 4, 1, 1, 1, 1 records a 4-run ending at column 4.
                if (matchLength >= 3 && (run == 1)) {
                    matchFound = true;
                    break scan;
                }

                if (matchLength >= 3 && j == 4) {
                    matchFound = true;
                    break scan;
                }
            }
            if (matchFound) {
                break scan;
            }
            System.out.println("");
        }

        if (matchFound) {
            System.out.print("\n\n\n" + matchLength + " match found " + " end at[" + endRow + "," + endCol + "] ");
            // includeBonus is passed on; false, as in fillGrid, collapses silently with no item
            // breaks, special pieces, points or pauses.
            shiftRowsDown(endRow, endCol, matchLength, includeBonus, false);
            System.out.println("");
            return true;
        } else {
            //no match found return false
            System.out.println("No Match Found");
            return false;
        }
    }

    // for horizontal
    private boolean collapseColumnMatch(boolean includeBonus) {
        // The same scan runs down each column, columns taken left to right, for vertical runs; the
        // end is the run's lowest row, and shiftColumnDown collapses it.
        int matchLength = 0;
        int endCol = 0;
        int endRow = 0;
        boolean matchFound = false;

        scan:
        for (int j = 0; j < 5; j++) {

            int prev = grid[0][j].getActorId();
            int run = 0;
            matchLength = 0;

            for (int i = 0; i < 8; i++) {
                System.out.print(grid[i][j].getActorId() + "[" + grid[i][j].getRow() + ","
                        + grid[i][j].getColumn() + "] ||  ");

                if (prev == grid[i][j].getActorId()) {
                    //match
                    run++;
                } else {
                    if (run >= 3) {
                        endCol = j;
                        endRow = i - 1;
                        matchLength = run;
                    }
                    System.out.print("\b\b\b\b");
                    System.out.print("    ");
                    prev = grid[i][j].getActorId();
                    run = 1;
                }
                if (run >= 3) {
                    endCol = j;
                    endRow = i;
                    matchLength = run;
                }

                if ((matchLength >= 3) && (run == 1)) {
                    matchFound = true;
                    break scan;
                }

                // A run that reaches row 7 is reported there, since no later cell can end it.
                if (matchLength >= 3 && i == 7) {
                    matchFound = true;
                    break scan;
                }
            }
            if (matchFound) {
                break scan;
            }
            System.out.println("");
        }
        if (matchFound) {

            System.out.print("\n\n\n" + matchLength + " match found " + " end at[" + endRow + "," + endCol + "] "
                    + ((grid[endRow][endCol].getActorId() == 1) ? "Hritik"
                    : (grid[endRow][endCol].getActorId() == 2) ? "Ritesh"
                    : (grid[endRow][endCol].getActorId() == 3) ? "karina"
                    : (grid[endRow][endCol].getActorId() == 4) ? "bipasha"
                    : (grid[endRow][endCol].getActorId() == 5) ? "sunny"
                    : (grid[endRow][endCol].getActorId() == 6) ? "ladki" : null));

            shiftColumnDown(endRow, endCol, matchLength, includeBonus, false);
            System.out.println("");
            return true;

        } else {
            //no match found return false
            System.out.println("No Match Found");
            return false;
        }
    }

    /**
     * Clears a horizontal run in row endRow covering columns endCol - matchLength + 1 through
     * endCol, then drops every cell above it down one row. For example, matchLength 3 with endCol 4
     * clears columns 2 to 4. The starLine flag only changes the bonus handling and the points.
     */
    private void shiftRowsDown(int endRow, int endCol, int matchLength, boolean includeBonus, boolean starLine) {

        System.out.println("-------------------------------- shiftDown(endI,endJ,noOfMatches,matchDirection)");
        // a matched face item counts toward the face target
        if (includeBonus && grid[endRow][endCol].getActorId() == LevelConfig.faceId) {
            if (LevelConfig.levelType == 10 || LevelConfig.levelType == 6 || LevelConfig.levelType == 5
                    || LevelConfig.levelType == 4) {
                midlet.mSoundManager.playSoundIfEnabled(4);
            }

            faceGlassesLeft = faceGlassesLeft - 1;
            repaint();
        }
        // break the glasses under the matched cells; the silent collapse of a fill breaks none
        int first = 0;
        // With includeBonus false the loop bound becomes endCol + 1, so the item loop runs zero
        // times.
        int noOfMatches = includeBonus ? matchLength : 0;
        int collapsedGlasses = 0;

        // For each matched column only the first item found on that cell is handled before the
        // search stops, so of two items stacked on one cell only one is hit per match.
        for (int j = endCol; j >= (endCol - noOfMatches + 1); j--) {

            for (int i = 0; i < items.size(); i++) {
                Actor item = (Actor) items.elementAt(i);

                // Compare glass at x,y
                if ((item.getRow() == endRow) && (item.getColumn() == j)) {

                    // A jelly (41) becomes a plain glass (40) and stays, uncounted; any other item
                    // is removed, leaves a shard sprite and counts. Example: a run over one jelly
                    // and one glass lowers glassesLeft by 1.
                    if (item.getActorId() == 41) {
                        // Jelly
                        item.changeActor(40);
                        midlet.mSoundManager.playSoundIfEnabled(0);
                    } else {
                        // Found Glass remove it
                        GlassSprite piece = new GlassSprite();
                        piece.moveTo(item.getPosX(), item.getPosY());
                        brokenPieces.addElement(piece);
                        midlet.mSoundManager.playSoundIfEnabled(0);
                        // Removal comes right before the break, so the index shift cannot skip an
                        // element.
                        items.removeElementAt(i);
                        collapsedGlasses++;
                    }
                    break;
                }
            }
        }

        repaint();
        if (includeBonus) {
            // animateBrokenPieces also runs checkLevelComplete after the shards play, which can
            // end the level mid-collapse.
            animateBrokenPieces();
        }
        System.out.println(collapsedGlasses + " : jellys have collapsed");
        glassesLeft = glassesLeft - collapsedGlasses;
        System.out.println("Remaining no of glasses : " + glassesLeft);

        first = 0;

        // A four-run leaves a star and a five-run a colour bomb in the run's leftmost cell, and
        // first = 1 keeps that cell out of the shift and refill. Example: a 4-run ending at column
        // 4 in row 6 puts the star at (6, 1) and drops columns 2 to 4.
        if (includeBonus) {
            // long matches leave a special piece
            if (starLine) {
                first = 0;
            } else {
                if (matchLength == 5) {
                    first = 1;
                    grid[endRow][endCol - matchLength + 1] = new Actor(colorBombType);
                    grid[endRow][endCol - matchLength + 1].setRow(endRow);
                    grid[endRow][endCol - matchLength + 1].setColumn(endCol - matchLength + 1);
                    grid[endRow][endCol - matchLength + 1].setPosX(69 + ((endCol - matchLength + 1) << 5));
                    grid[endRow][endCol - matchLength + 1].setPosY(34 + (endRow << 5));
                } else if (matchLength == 4) {
                    first = 1;
                    grid[endRow][endCol - matchLength + 1] = new Actor(starType);
                    grid[endRow][endCol - matchLength + 1].setRow(endRow);
                    grid[endRow][endCol - matchLength + 1].setColumn(endCol - matchLength + 1);
                    grid[endRow][endCol - matchLength + 1].setPosX(69 + ((endCol - matchLength + 1) << 5));
                    grid[endRow][endCol - matchLength + 1].setPosY(34 + (endRow << 5));
                } else {
                    first = 0; // normal row remove effect
                }
            }
        }

        // Shift old actors
        for (int i = endRow; i > 0; i--) {
            for (int j = endCol; j >= (endCol - matchLength + 1 + first); j--) {

                if (grid[i - 1][j].getActorId() == emptyType) {

                    if (grid[i - 2][j].getActorId() == emptyType) {
                        //two up
                        grid[i][j] = grid[i - 3][j];
                    } else {
                        //one up
                        grid[i][j] = grid[i - 2][j];
                    }

                } else {
                    // A cell that itself holds emptyType keeps its place when the cell above is
                    // not empty.
                    if (grid[i][j].getActorId() != emptyType) {
                        grid[i][j] = grid[i - 1][j];
                    }
                }

                // Moved pieces get their new row and column here; their pixel position is set
                // later.
                grid[i][j].setRow(i);
                grid[i][j].setColumn(j);

            }
            System.out.println("");
        }

        Random ran = new Random();

        // Create new actors
        for (int k = endCol; k >= (endCol - matchLength + 1 + first); k--) {
            // New pieces start at y 2, one cell above row 0's y of 34, so they slide in with the
            // rest.
            grid[0][k] = new Actor(1 + ran.nextInt(6));
            grid[0][k].setRow(0);
            grid[0][k].setColumn(k);
            grid[0][k].setPosX(69 + (k << 5));
            grid[0][k].setPosY(0 + 2);
        }

        repaint();

        // Do some animation

        for (int i = 0; i < 32; i += 7) {
            for (int m = endRow; m >= 0; m--) {

                for (int k = endCol; k >= (endCol - matchLength + 1 + first); k--) {
                    if (grid[m][k].getActorId() != emptyType) {
                        grid[m][k].setPosY(grid[m][k].getPosY() + 7);

                    }
                }
            }
            repaint();
            if (includeBonus) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
        }
        // Pieces snap to their exact cell y, then the next two steps lift them 3 px and set them
        // back for a small bounce.
        for (int m = endRow; m >= 0; m--) {
            for (int k = endCol; k >= (endCol - matchLength + 1 + first); k--) {
                grid[m][k].setPosY((34) + (m << 5));
            }
        }

        repaint();
        if (includeBonus) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }

        for (int m = endRow; m >= 0; m--) {
            for (int k = endCol; k >= (endCol - matchLength + 1 + first); k--) {
                grid[m][k].setPosY((34) + (m << 5) - 3);
            }
        }
        repaint();
        if (includeBonus) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }
        for (int m = endRow; m >= 0; m--) {
            for (int k = endCol; k >= (endCol - matchLength + 1 + first); k--) {
                grid[m][k].setPosY((34) + (m << 5));
            }
        }
        repaint();
        // Points are worked out on each call; a silent collapse leaves 0 and adds nothing.
        pointsGained = 0;

        // Scoring is 3 = 100, 4 = 200, 5 = 300, and a star line = 500. GameScore has each match's
        // pointsGained added to it.
        if (includeBonus) {

            if (starLine) {
                pointsGained = 500;
            } else {
                if (matchLength == 5) {
                    pointsGained = 300;
                } else if (matchLength == 4) {
                    pointsGained = 200;
                } else if (matchLength == 3) {
                    pointsGained = 100;
                }
            }
            System.out.println("imgs[" + endRow + "][" + endCol + "].getId = "
                    + grid[endRow][endCol].getActorId() + " currentLevelImage Id =" + LevelConfig.faceId);
            // score, midlet.score and Midlet.GameScore all grow by the same amount.
            score += pointsGained;
            midlet.score = score;
            Midlet.GameScore += pointsGained;
        }
        // Every piece is snapped to 69 + column * 32 and 34 + row * 32, which also settles the
        // special piece.
        resetPositions();


    }

    /**
     * Clears a vertical run in column endCol covering rows endRow - matchLength + 1 through
     * endRow. Pieces above drop by matchLength - first rows. For example, with a run of 3 ending
     * at row 5, rows 2, 1 and 0 move to rows 5, 4 and 3, and rows 0 to 2 are refilled.
     */
    private void shiftColumnDown(int endRow, int endCol, int matchLength, boolean includeBonus, boolean starLine) {

        System.out.println("-------------------------------- shiftDown(endI,endJ,noOfMatches,matchDirection)");
        // a matched face item counts toward the face target
        if (includeBonus && grid[endRow][endCol].getActorId() == LevelConfig.faceId) {

            // Face check as in shiftRowsDown: one decrement per match, judged on the run's bottom
            // cell.
            if (LevelConfig.levelType == 10 || LevelConfig.levelType == 6 || LevelConfig.levelType == 5
                    || LevelConfig.levelType == 4) {
                midlet.mSoundManager.playSoundIfEnabled(4);
            }
            faceGlassesLeft = faceGlassesLeft - 1;
            repaint();
        }

        // the silent collapse of a fill breaks no glass
        int noOfMatches = includeBonus ? matchLength : 0;
        int first = 0;
        int collapsedGlasses = 0;
        // An exception while breaking items or playing shards is printed and skipped; the collapse
        // below still runs.
        try {

            // Walks the run's rows bottom to top in column endCol, with the same one-item-per-cell
            // rule and jelly-to-glass step as shiftRowsDown. With includeBonus false it does not
            // run.
            for (int i = endRow; i >= endRow - noOfMatches + 1; i--) {

                for (int j = 0; j < items.size(); j++) {
                    Actor item = (Actor) items.elementAt(j);
                    if ((item.getRow() == i) && (item.getColumn() == endCol)) {
                        if (item.getActorId() == 41) {
                            item.changeActor(40);
                            midlet.mSoundManager.playSoundIfEnabled(0);
                        } else {
                            // Found Glass remove it
                            GlassSprite brokenPiece = new GlassSprite();
                            brokenPiece.moveTo(item.getPosX(), item.getPosY());
                            brokenPieces.addElement(brokenPiece);
                            items.removeElementAt(j);
                            midlet.mSoundManager.playSoundIfEnabled(0);
                            collapsedGlasses++;
                        }
                        break;
                    }
                }
            }
            repaint();
            if (includeBonus) {
                animateBrokenPieces();
            }
            System.out.println(collapsedGlasses + " : jellys have collapsed");
            glassesLeft = glassesLeft - collapsedGlasses;
            System.out.println("Remaining no of glasses : " + glassesLeft);
        } catch (Exception e) {
            e.printStackTrace();
        }
        first = 0;

        if (includeBonus) {

            // long matches leave a special piece
            if (starLine) {
                first = 0;
            } else {

                // The special piece takes the run's bottom cell but starts at the pixel y of the
                // run's top cell, so it falls into place with the rest. Example: a 4-run ending at
                // row 7 puts a star in row 7 at y 34 + 4 * 32 = 162.
                if (matchLength == 5) {
                    first = 1;
                    grid[endRow][endCol] = new Actor(colorBombType);
                    grid[endRow][endCol].setRow(endRow);
                    grid[endRow][endCol].setColumn(endCol);
                    grid[endRow][endCol].setPosX(69 + (endCol << 5));
                    grid[endRow][endCol].setPosY(34 + ((endRow - matchLength + 1) << 5));
                } else if (matchLength == 4) {
                    first = 1;
                    grid[endRow][endCol] = new Actor(starType);
                    grid[endRow][endCol].setRow(endRow);
                    grid[endRow][endCol].setColumn(endCol);
                    grid[endRow][endCol].setPosX(69 + (endCol << 5));
                    grid[endRow][endCol].setPosY(34 + ((endRow - matchLength + 1) << 5));
                }
            }
        }


        // Shift old actors
        for (int i = endRow - first; (i - matchLength + first) >= 0; i--) {
            // Pieces drop matchLength - first rows. Continuing the example with first 1, rows 3,
            // 2, 1 and 0 move to rows 6, 5, 4 and 3; only the row is updated since the column is
            // unchanged.
            grid[i][endCol] = grid[i - matchLength + first][endCol];
            grid[i][endCol].setRow(i);
        }

        Random ran = new Random();

        // Create new actors
        for (int k = matchLength - 1 - first; k >= 0; k--) {
            // Refills rows 0 to matchLength - 1 - first, stacked above the board at y = 34 -
            // (matchLength - k - first) * 32. In the example rows 2, 1 and 0 start at y 2, -30 and
            // -62.
            grid[k][endCol] = new Actor(1 + ran.nextInt(6));
            grid[k][endCol].setRow(k);
            grid[k][endCol].setColumn(endCol);
            grid[k][endCol].setPosX(69 + (endCol << 5));
            grid[k][endCol].setPosY(34 - ((matchLength - k - first) << 5));

        }

        repaint();

        // Do some animation

        for (int i = 0; i < 32 * (matchLength - first); i += 10) {

            // Every piece from endRow up moves 10 px per step until the total reaches 32 *
            // (matchLength - first); 96 px takes 10 steps, 100 px in all, and the snaps below
            // correct the overshoot.
            for (int m = endRow; m >= 0; m--) {
                grid[m][endCol].setPosY(grid[m][endCol].getPosY() + 10);
            }
            repaint();

            if (includeBonus) {
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                }
            }
        }

        if (includeBonus) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }

        for (int k = endRow; k >= 0; k--) {
            // 3 px above the cell, then the exact cell y, for a small bounce.
            grid[k][endCol].setPosY((34) + (k << 5) - 3);
        }
        repaint();

        if (includeBonus) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }

        for (int k = endRow; k >= 0; k--) {
            grid[k][endCol].setPosY((34) + (k << 5));
        }
        repaint();

        // Scoring matches shiftRowsDown: 100, 200 or 300 by length, 500 for a star line.
        pointsGained = 0;

        if (includeBonus) {

            if (starLine) {
                pointsGained = 500;
            } else {
                if (matchLength == 5) {
                    pointsGained = 300;
                } else if (matchLength == 4) {
                    pointsGained = 200;

                } else if (matchLength == 3) {
                    pointsGained = 100;
                }
            }
            score += pointsGained;
            midlet.score = score;
            Midlet.GameScore += pointsGained;

        }

        resetPositions();


    }
    //--------------- Find Moves at Runtime ---------------------------------------------------------------------

    private boolean hasHorizontalMove() {

        // Searches rows for a pattern that one swap turns into a run of three. On the first hit it
        // bounces the three pieces through swapPieces, which blocks for about 400 ms, and returns
        // true; otherwise it returns false. Cells holding emptyType are left out.
        System.out.println("HorizontalPossibleMoves enter");

        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 5 - 2; j++) {
                try {

                    if (j < 5 && j + 1 < 5 && j + 2 < 5 && grid[i][j].getActorId() != emptyType && grid[i][j + 1].getActorId() != emptyType
                            && grid[i][j + 2].getActorId() != emptyType) {
                        int val1 = grid[i][j].getActorId();
                        int val2 = grid[i][j + 1].getActorId();
                        int val3 = grid[i][j + 2].getActorId();

                        // Only the first equal pair in the order 1-2, 2-3, 1-3 is tried, looking
                        // for its partner in the row below and then above.
                        if (val1 == val2 || val2 == val3 || val3 == val1) {

                            if (val1 == val2) {
                                System.out.println("First == Second    [" + i + "," + j + "]");
                                //first
                                if (((i + 1 < 8) && grid[i + 1][j + 2].getActorId() == val1)) {
                                    System.out.println("Horizontal Moves found at ["
                                            + i + "," + j + "]" + "[" + i + "," + (j + 1) + "]" + "[" +
                                            (i + 1) + "," + (j + 2) + "]");
                                    swapPieces(grid[i][j], grid[i][j + 1], grid[i + 1][j + 2]);
                                    return true;
                                }//second
                                else if (i - 1 >= 0 && grid[i - 1][j + 2].getActorId() == val1) {
                                    System.out.println("Horizontal Moves found at ["
                                            + i + "," + j + "]" + "[" + i + "," + (j + 1) + "]" + "[" +
                                            (i - 1) + "," + (j + 2) + "]");
                                    swapPieces(grid[i][j], grid[i][j + 1], grid[i - 1][j + 2]);
                                    return true;
                                }

                            } else if (val2 == val3) {
                                System.out.println("Second == Third");
                                //first

                                if ((i + 1 < 8) && grid[i + 1][j].getActorId() == val2) {
                                    System.out.println("Horizontal Moves found at ["
                                            + (i + 1) + "," + j + "]" + "[" + i + "," + (j + 1) + "]" + "[" +
                                            (i) + "," + (j + 2) + "]");

                                    // For a pair at j + 1 and j + 2, the piece that completes it
                                    // sits below or above column j.
                                    swapPieces(grid[i + 1][j], grid[i][j + 1], grid[i][j + 2]);
                                    return true;
                                }//second
                                else if (i - 1 >= 0 && grid[i - 1][j].getActorId() == val2) {
                                    System.out.println("Horizontal Moves found at ["
                                            + (i - 1) + "," + j + "]" + "[" + i + "," + (j + 1) + "]" + "[" +
                                            (i) + "," + (j + 2) + "]");

                                    swapPieces(grid[i - 1][j], grid[i][j + 1], grid[i][j + 2]);
                                    return true;
                                }

                            } else if (val1 == val3) {
                                System.out.println("First == Third");
                                //first
                                if (((i + 1 < 8) && grid[i + 1][j + 1].getActorId() == val1)) {

                                    System.out.println("Horizontal Moves found at ["
                                            + i + "," + j + "]" + "[" + (i + 1) + "," + (j + 1) + "]" + "[" +
                                            (i) + "," + (j + 2) + "]");

                                    // For equal ends, the neighbour below or above the middle cell
                                    // can be swapped into the gap.
                                    swapPieces(grid[i][j], grid[i + 1][j + 1], grid[i][j + 2]);
                                    return true;
                                }//second
                                else if (((i - 1) >= 0 && grid[i - 1][j + 1].getActorId() == val3)) {

                                    System.out.println("Horizontal Moves found at ["
                                            + i + "," + j + "]" + "[" + (i - 1) + "," + (j + 1) + "]" + "[" +
                                            (i) + "," + (j + 2) + "]");

                                    swapPieces(grid[i][j], grid[i - 1][j + 1], grid[i][j + 2]);
                                    return true;
                                }
                            }
                        }
                    }
                    // Windows of four catch patterns one swap along the same row fills: X ? X X or
                    // X X ? X. j + 3 < 5 limits them to j 0 and 1.
                    if ((j < 5 && j + 1 < 5 && j + 2 < 5 && j + 3 < 5) && (grid[i][j].getActorId() != emptyType && grid[i][j + 1].getActorId() != emptyType
                            && grid[i][j + 2].getActorId() != emptyType && grid[i][j + 3].getActorId() != emptyType)) {
                        int val1 = grid[i][j].getActorId();
                        int val2 = grid[i][j + 1].getActorId();
                        int val3 = grid[i][j + 2].getActorId();
                        int val4 = grid[i][j + 3].getActorId();

                        if (val1 == val3 && val1 == val4) {
                            //first == third == fourth
                            System.out.println("First == Third == Fourth   ,   Horizontal Moves found at ["
                                    + i + "," + (j) + "]" + "[" + i + "," + (j + 2) + "]" + "[" + i + "," + (j + 3) + "]");

                            swapPieces(grid[i][j], grid[i][j + 2], grid[i][j + 3]);
                            return true;

                        }
                        else if (val1 == val4 && val2 == val4) {
                            //first == fourth == second
                            System.out.println("First == Fourth == Second  ,  Horizontal Moves found at ["
                                    + i + "," + (j) + "]" + "[" + i + "," + (j + 1) + "]" + "[" + (i - 1) + "," + (j + 3) + "]");

                            swapPieces(grid[i][j], grid[i][j + 1], grid[i][j + 3]);
                            return true;

                        }
                    }
                } catch (Exception e) {
                    // An exception in one window is printed and the scan goes on with the next.
                    e.printStackTrace();
                }
            }
        }
        System.out.println("Horizontal Possible moves exit");
        return false;

    }

    private boolean hasVerticalMove() {


        // The same search runs down columns: windows of three for start rows 0 to 5 with the
        // partner sought in the column to the right and then the left, then windows of four along
        // the column.
        System.out.println("Vertical Possible moves Enter");
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 6; j++) {
                try {

                    if (j < 8 && j + 1 < 8 && j + 2 < 8 && grid[j][i].getActorId() != emptyType
                            && grid[j + 1][i].getActorId() != emptyType && grid[j + 2][i].getActorId() != emptyType) {
                        int val1 = grid[j][i].getActorId();
                        int val2 = grid[j + 1][i].getActorId();
                        int val3 = grid[j + 2][i].getActorId();

                        if (val1 == val2) {
                            //first == second
                            System.out.println("First == Second ");

                            // Example: column 1 holds 3, 3 in rows 4 and 5 and grid[6][2] is 3;
                            // moving that piece left completes the run.
                            if (((i + 1 < 5) && grid[j + 2][i + 1].getActorId() == val1)) {
                                System.out.println("First == Second  ,  Vertical Moves found at ["
                                        + j + "," + (i) + "]" + "[" + (j + 1) + "," + (i) + "]" + "[" + (j + 2) + "," + (i + 1) + "]");
                                swapPieces(grid[j][i], grid[j + 1][i], grid[j + 2][i + 1]);

                                return true;
                            } else if ((i - 1) >= 0 && grid[j + 2][i - 1].getActorId() == val1) {

                                System.out.println("First == Second  ,  Vertical Moves found at ["
                                        + j + "," + (i) + "]" + "[" + (j + 1) + "," + (i) + "]" + "[" + (j + 2) + "," + (i + 1) + "]");
                                swapPieces(grid[j][i], grid[j + 1][i], grid[j + 2][i - 1]);

                                return true;
                            }

                        } else if (val2 == val3) {


                            System.out.println("Second == Third");
                            if (((i + 1 < 5) && grid[j][i + 1].getActorId() == val2)) {
                                System.out.println("Second == Third  ,  Vertical Moves found at ["
                                        + j + "," + (i + 1) + "]" + "[" + (j + 1) + "," + (i) + "]" + "[" + (j + 2) + "," + (i) + "]");
                                swapPieces(grid[j][i + 1], grid[j + 1][i], grid[j + 2][i]);
                                return true;
                            } else if ((i - 1) >= 0 && grid[j][i - 1].getActorId() == val2) {
                                System.out.println("Second == Third  ,  Vertical Moves found at ["
                                        + j + "," + (i - 1) + "]" + "[" + (j + 1) + "," + (i) + "]" + "[" + (j + 2) + "," + (i) + "]");
                                swapPieces(grid[j][i - 1], grid[j + 1][i], grid[j + 2][i]);
                                return true;
                            }

                        } else if (val1 == val3) {

                            System.out.println("First == Third");
                            if (((i + 1 < 5) && grid[j + 1][i + 1].getActorId() == val3)) {


                                System.out.println("Second == Third  ,  Vertical Moves found at ["
                                        + j + "," + (i) + "]" + "[" + (j + 1) + "," + (i + 1) + "]" + "[" + (j + 2) + "," + (i) + "]");
                                swapPieces(grid[j][i], grid[j + 1][i + 1], grid[j + 2][i]);
                                return true;
                            } else if ((i - 1) >= 0 && grid[j + 1][i - 1].getActorId() == val3) {

                                System.out.println("Second == Third  ,  Vertical Moves found at ["
                                        + j + "," + (i) + "]" + "[" + (j + 1) + "," + (i - 1) + "]" + "[" + (j + 2) + "," + (i) + "]");
                                swapPieces(grid[j][i], grid[j + 1][i - 1], grid[j + 2][i]);

                                return true;
                            }

                        }
                    }
                    if (j < 8 && j + 1 < 8 && j + 2 < 8 && j + 3 < 8) {

                        int val1 = grid[j][i].getActorId();
                        int val2 = grid[j + 1][i].getActorId();
                        int val3 = grid[j + 2][i].getActorId();
                        int val4 = grid[j + 3][i].getActorId();

                        // An empty cell in the four-window skips to the next start row with
                        // continue; the three-cell checks for this position have already run.
                        if (val1 == emptyType || val2 == emptyType || val3 == emptyType || val4 == emptyType) {
                            continue;
                        }

                        if (val1 == val3 && val1 == val4) {
                            //first == third == fourth

                            System.out.println("First == Third == Fourth  ,  Vertical Moves found at ["
                                    + j + "," + (i) + "]" + "[" + (j + 2) + "," + (i) + "]" + "[" + (j + 3) + "," + (i) + "]");
                            swapPieces(grid[j][i], grid[j + 2][i], grid[j + 3][i]);

                            return true;

                        } else if (val1 == val2 && val1 == val4) {
                            //first == second == fourth
                            System.out.println("First == Third == Fourth  ,  Vertical Moves found at ["
                                    + j + "," + (i) + "]" + "[" + (j + 1) + "," + (i) + "]" + "[" + (j + 3) + "," + (i) + "]");
                            swapPieces(grid[j][i], grid[j + 1][i], grid[j + 3][i]);
                            return true;

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        System.out.println("Vertical Possible moves Exit");
        return false;

    }

    /**
     * Moves nothing between cells: it lifts the three pieces 2 px, waits 100 ms, sets them back
     * and waits again, twice, about 400 ms on the calling thread, leaving them where they started.
     */
    private void swapPieces(Actor actor, Actor actor1, Actor actor2) {

        // bounce the pieces of a possible move as a hint
        for (int i = 1; i <= 2; i++) {
            actor.setPosY(actor.getPosY() - 2);
            actor1.setPosY(actor1.getPosY() - 2);
            actor2.setPosY(actor2.getPosY() - 2);
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            actor.setPosY(actor.getPosY() + 2);
            actor1.setPosY(actor1.getPosY() + 2);
            actor2.setPosY(actor2.getPosY() + 2);

            repaint();

            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Checks whether the current level has been won or lost. The swap thread and the clock's timer
     * both check, one at a time, and a level that has already ended (FLAG_FOUR) is not ended again.
     */
    private synchronized boolean checkLevelComplete() {
        System.out.println("isLevelCompleted");
        if (state == BitFlag.FLAG_FOUR) {
            return false;
        }
        // Win tests come before loss tests, so reaching the goal as the moves or seconds reach 0
        // still wins. A loss needs the counter to be exactly 0, and types 1, 4 and 7 have no loss
        // branch.
        switch (LevelConfig.levelType) {
            case 1: { // classic
                if (score >= LevelConfig.targetScore) {
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                }
                break;
            }
            case 2: { // moves
                if (movesLeft >= 0 && score >= LevelConfig.targetScore) {
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    // Only type 2 locks input here; for the others the caller does it, as
                    // animateBrokenPieces does when this returns true.
                    inputLocked = true;
                    return true;
                } else if (movesLeft == 0 && score < LevelConfig.targetScore) {
                    state = BitFlag.FLAG_FOUR;
                    midlet.levelFailed();
                    midlet.mSoundManager.playSoundIfEnabled(3);
                    inputLocked = true;
                    return true;
                }
                break;
            }
            case 3: { // time
                if (timeLeft >= 0 && score >= LevelConfig.targetScore) {
                    System.out.println("target score : " + score + " GAME_SCORE : " + LevelConfig.targetScore);
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                } else if (timeLeft == 0 && score < LevelConfig.targetScore) {
                    state = BitFlag.FLAG_FOUR;
                    midlet.levelFailed();
                    midlet.mSoundManager.playSoundIfEnabled(3);
                    return true;
                }
                break;
            }
            case 4: { // face glass
                if (faceGlassesLeft == 0) {
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                }
                break;
            }
            case 5: { // face glass with time
                if (timeLeft >= 0 && faceGlassesLeft <= 0) {
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                } else if (timeLeft == 0 && faceGlassesLeft > 0) {
                    state = BitFlag.FLAG_FOUR;
                    midlet.levelFailed();
                    midlet.mSoundManager.playSoundIfEnabled(3);
                    return true;
                }
                break;
            }
            case 6: { // face glass with moves
                if (movesLeft >= 0 && faceGlassesLeft <= 0) {
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                } else if (movesLeft == 0 && faceGlassesLeft > 0) {
                    state = BitFlag.FLAG_FOUR;
                    midlet.levelFailed();
                    midlet.mSoundManager.playSoundIfEnabled(3);
                    return true;
                }
                break;
            }
            case 7: { // classic jelly
                if (glassesLeft == 0) {
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                }
                break;
            }
            case 8: { // jelly with time
                if (timeLeft >= 0 && glassesLeft <= 0) {
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                } else if (timeLeft == 0 && glassesLeft > 0) {
                    state = BitFlag.FLAG_FOUR;
                    midlet.levelFailed();
                    midlet.mSoundManager.playSoundIfEnabled(3);
                    return true;
                }
                break;
            }
            case 9: { // jelly with moves
                if (movesLeft >= 0 && glassesLeft <= 0) {
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                } else if (movesLeft == 0 && glassesLeft > 0) {
                    state = BitFlag.FLAG_FOUR;
                    midlet.levelFailed();
                    midlet.mSoundManager.playSoundIfEnabled(3);
                    return true;
                }
                break;
            }
            // The level fails when the moves run out while either glasses or faces are left.
            case 10: { // face glass and jelly with moves
                System.out.println("Face Glass move type check no of Remaining Glasses : " + glassesLeft + "   No Of Moves : " + movesLeft);
                if (movesLeft >= 0 && glassesLeft <= 0 && faceGlassesLeft <= 0) {
                    // targetComplete makes paint show "Target Complete".
                    targetComplete = true;
                    state = BitFlag.FLAG_FOUR;
                    unlockNextLevel();
                    midlet.levelComplete();
                    midlet.mSoundManager.playSoundIfEnabled(2);
                    return true;
                } else if (movesLeft == 0 && (glassesLeft > 0 || faceGlassesLeft > 0)) {
                    state = BitFlag.FLAG_FOUR;
                    midlet.levelFailed();
                    midlet.mSoundManager.playSoundIfEnabled(3);
                    return true;

                }
                break;
            }
        }

        return false;

    }

    /**
     * Saves the level after this one as unlocked, unless a higher level is unlocked already.
     */
    private void unlockNextLevel() {
        // Example: a stored 3 while on level 3 saves 4; a stored 5 while on level 3 is left alone.
        // With no record the default "1" is used.
        if (Integer.parseInt(unnamed.RecordStoreHelper.loadRecord("unlockedLevels", "1")) <= midlet.levelNumber) {
            unnamed.RecordStoreHelper.saveRecord("unlockedLevels", String.valueOf(midlet.levelNumber + 1));
        }
    }

    /**
     * Plays frames 0 to 3 on every shard 100 ms apart, about 400 ms, then drops all shards and
     * checks the level. Frame updates stop once input is locked, but the sleeps, the clearing and
     * the check still run.
     */
    private void animateBrokenPieces() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < brokenPieces.size(); j++) {
                if (inputLocked) {
                    break;
                }
                GlassSprite piece = (GlassSprite) brokenPieces.elementAt(j);
                piece.frame = i;
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            repaint();
        }
        for (int j = 0; j < brokenPieces.size(); j++) {
            if (inputLocked) {
                break;
            }
            brokenPieces.elementAt(j);
        }
        brokenPieces.removeAllElements();
        // A finished level locks input so further swaps are refused.
        if (checkLevelComplete()) {
            inputLocked = true;
        }
        System.out.println("No of remaining glasses");
    }

    /**
     * Example: the piece at row 2, column 3 goes to (165, 98). All 40 cells must hold a piece.
     */
    public final void resetPositions() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 5; j++) {
                grid[i][j].setPosX(69 + (j << 5));
                grid[i][j].setPosY((34) + (i << 5));
            }
        }
        repaint();
    }

    /**
     * Button 0 opens the overlay at y 150 and locks input until the next press. Button 222 locks
     * input, sets FLAG_FOUR and shows the main menu, so when the menu replaces this canvas
     * hideNotify frees the board and the next show reloads the level. Other ids only repaint.
     */
    public final void onResult(int buttonId) {
        System.out.println("Button Click " + buttonId);
        switch (buttonId) {
            case 0: { // booster
                overlayVisible = true;
                overlayY = 150;
                inputLocked = true;
                repaint();
                break;
            }
            case 222: { // pause
                inputLocked = true;
                state = BitFlag.FLAG_FOUR;
                unnamed.AppState.showCanvas(midlet.mMainMenu);
                break;
            }

        }
        repaint();
    }

    /**
     * Marks the overlay visible and moves it on an OverlayAnimator thread; input is not locked
     * here.
     */
    public final void showOverlay() {
        overlayVisible = true;
        final Thread thread = new Thread(new OverlayAnimator(this));
        thread.start();
    }

    /**
     * These static helpers take the canvas as an argument and return the value they set, giving
     * other classes in the package access to private fields.
     */
    static boolean setInputLocked(CrusherCanvas canvas, boolean locked) {
        canvas.inputLocked = locked;
        return locked;
    }

    static BitFlag setState(CrusherCanvas canvas, BitFlag state) {
        canvas.state = state;
        return state;
    }

    static int getCurrentLevel(CrusherCanvas canvas) {
        return canvas.currentLevel;
    }

    /**
     * Resets the counters for a new level from LevelConfig, which must already hold that level's
     * values. New vectors replace the item and shard lists; the grid, state and inputLocked are
     * left as they are.
     */
    static void initLevel(CrusherCanvas canvas) {
        canvas.midlet.score = 0;
        canvas.midlet.levelNumber = canvas.currentLevel;
        canvas.brokenPieces = new Vector();
        canvas.items = new Vector();
        pointsGained = 0;
        timeLeft = LevelConfig.timeLimit;
        movesLeft = LevelConfig.moveLimit;
        faceGlassesLeft = LevelConfig.faceCount;
        score = 0;
        // Each jelly counts here once; see glassesLeft for why.
        glassesLeft = LevelConfig.glassCount + LevelConfig.jellyCount;
        System.out.println("No of remaining glasses" + glassesLeft);
        if (LevelConfig.levelType == 6 || LevelConfig.levelType == 4 || LevelConfig.levelType == 5
                || LevelConfig.levelType == 10) {
            System.out.println("FACEID " + LevelConfig.faceId);
            // The icon's id is 900 plus faceId.
            faceItem = new Actor(900 + LevelConfig.faceId);
        }
        targetComplete = false;
    }

    static Image setOverlayImage(CrusherCanvas canvas, Image image) {
        canvas.overlayImage = image;
        return image;
    }

    /**
     * Glasses go down column 0 in rows 0 to glassCount - 1 at the matching cell positions. Jellies
     * land on random cells, so two items can share a cell, and the shift routines hit only one of
     * them per match.
     */
    static void placeGlasses(CrusherCanvas canvas, int glassCount, int jellyCount) {
        Random random = new Random();
        if (canvas.items.size() > 0) {
            canvas.items.removeAllElements();
        }
        // plain glasses down the first column
        for (int i = 0; i < glassCount; i++) {
            System.out.println(i + "," + 0);
            Actor glass = new Actor(40);
            glass.setRow(i);
            glass.setColumn(0);
            glass.setPosX(69);
            glass.setPosY(34 + i * 32);
            canvas.items.addElement(glass);
        }
        // jellies at random cells
        for (int i = 0; i < jellyCount; i++) {
            int row = random.nextInt(8);
            int column = random.nextInt(5);
            System.out.println(row + "," + column);
            Actor jelly = new Actor(41);
            jelly.setRow(row);
            jelly.setColumn(column);
            jelly.setPosX(69 + column * 32);
            jelly.setPosY(34 + row * 32);
            canvas.items.addElement(jelly);
        }
    }

    static void refillGrid(CrusherCanvas canvas) {
        // fillGrid also runs the silent collapse, so the new board starts without runs.
        canvas.fillGrid();
    }

    static Image setBackground(CrusherCanvas canvas, Image image) {
        canvas.background = image;
        return image;
    }

    static unnamed.SoftKeyButton setHudPanel(CrusherCanvas canvas, unnamed.SoftKeyButton panel) {
        canvas.hudPanel = panel;
        return panel;
    }

    static unnamed.SoftKeyButton setControlPanel(CrusherCanvas canvas, unnamed.SoftKeyButton panel) {
        canvas.controlPanel = panel;
        return panel;
    }

    static Image setShakeImage(CrusherCanvas canvas, Image image) {
        canvas.shakeImage = image;
        return image;
    }

    static boolean setDragEnabled(boolean enabled) {
        // The flag is static, so it affects every canvas.
        dragEnabled = enabled;
        return enabled;
    }

    static boolean applyColorBomb(CrusherCanvas canvas, int actorI, int actorJ, int swapi, int swapj) {
        // Goes straight to clearMatchingType, which acts only when one of the cells holds a colour
        // bomb.
        return canvas.clearMatchingType(actorI, actorJ, swapi, swapj);
    }

    static boolean isInputLocked(CrusherCanvas canvas) {
        return canvas.inputLocked;
    }

    static int decrementMoves(int ignored) {
        // Pre-decrement, so it returns the new count: 5 becomes 4 and 4 is returned. The argument
        // is not used.
        return --movesLeft;
    }

    static int addBonusScore(int ignored) {
        // Adds 1000 to score only; midlet.score and Midlet.GameScore are not changed here.
        return score += 1000;
    }

    static Midlet getMidlet(CrusherCanvas canvas) {
        return canvas.midlet;
    }

    static int getScore() {
        return score;
    }

    static boolean clearStarLines(CrusherCanvas canvas) {
        // Handles at most one star line per call.
        return canvas.clearLineMatches();
    }

    static boolean collapseRows(CrusherCanvas canvas, boolean includeBonus) {
        return canvas.collapseRowMatch(true);
    }

    static boolean collapseColumns(CrusherCanvas canvas, boolean includeBonus) {
        return canvas.collapseColumnMatch(true);
    }

    /**
     * Slides two pieces toward each other in 7 px steps every 10 ms, then snaps each one onto the
     * other's starting position. For example, a 32 px move takes 5 steps. It ends by swapping the
     * grid cells and their row and column fields.
     */
    static void animateSwap(CrusherCanvas canvas, int i, int j, int swapi, int swapj, String direction) {
        System.out.println("-------------------------------------------------------    showAnimation()      ------------------");
        System.out.println("i=" + i + ",j=" + j + "      swapi=" + swapi + ",swapj=" + swapj);
        System.out.println(direction);
        Actor actor = canvas.grid[i][j];
        Actor replaceActor = canvas.grid[swapi][swapj];
        int actorX = canvas.grid[i][j].getPosX();
        int actorY = canvas.grid[i][j].getPosY();
        int replaceActorX = canvas.grid[swapi][swapj].getPosX();
        int replaceActorY = canvas.grid[swapi][swapj].getPosY();
        if (direction.equals("left")) {
            System.out.println(actor.getPosX() + ",replaceActorX=" + replaceActorX);
            // Example: the actor at x 133 moving to 101 steps through 126, 119, 112, 105 and 98,
            // and the loop ends once it drops below 101; both pieces are then snapped to each
            // other's start.
            while (actor.getPosX() >= replaceActorX) {
                actor.setPosX(actor.getPosX() - 7);
                replaceActor.setPosX(replaceActor.getPosX() + 7);
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
                System.out.println("Thread left running");
                canvas.repaint();
            }
            actor.setPosX(replaceActorX);
            replaceActor.setPosX(actorX);
        } else if (direction.equals("right")) {
            while (actor.getPosX() <= replaceActorX) {
                actor.setPosX(actor.getPosX() + 7);
                replaceActor.setPosX(replaceActor.getPosX() - 7);
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
                System.out.println("Thread right running");
                canvas.repaint();
            }
            actor.setPosX(replaceActorX);
            replaceActor.setPosX(actorX);
        } else if (direction.equals("up")) {
            while (actor.getPosY() >= replaceActorY) {
                actor.setPosY(actor.getPosY() - 7);
                replaceActor.setPosY(replaceActor.getPosY() + 7);
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
                System.out.println("Thread up running");
                canvas.repaint();
            }
            actor.setPosY(replaceActorY);
            replaceActor.setPosY(actorY);
        } else if (direction.equals("down")) {
            System.out.println("down direction selected");
            System.out.println("actor.GetY=" + actor.getPosY() + " , replaceActorY=" + replaceActorY);
            while (actor.getPosY() <= replaceActorY) {
                actor.setPosY(actor.getPosY() + 7);
                replaceActor.setPosY(replaceActor.getPosY() - 7);
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
                canvas.repaint();
            }
            actor.setPosY(replaceActorY);
            replaceActor.setPosY(actorY);
        }
        canvas.repaint();
        System.out.println("Again Animation Completed Successfully");
        System.out.println("swap second is running");
        // Cells and their row and column fields are exchanged only after the slide, in the same
        // way as swapInDirection.
        Actor temp = canvas.grid[i][j];
        canvas.grid[i][j] = canvas.grid[swapi][swapj];
        canvas.grid[swapi][swapj] = temp;
        int row = canvas.grid[i][j].getRow();
        canvas.grid[i][j].setRow(canvas.grid[swapi][swapj].getRow());
        canvas.grid[swapi][swapj].setRow(row);
        int column = canvas.grid[i][j].getColumn();
        canvas.grid[i][j].setColumn(canvas.grid[swapi][swapj].getColumn());
        canvas.grid[swapi][swapj].setColumn(column);
    }

    static BitFlag getState(CrusherCanvas canvas) {
        return canvas.state;
    }

    static int decrementTime(int ignored) {
        // Pre-decrement, so it returns the new time; the argument is not used.
        return --timeLeft;
    }

    static boolean isLevelComplete(CrusherCanvas canvas) {
        return canvas.checkLevelComplete();
    }

    static void checkIdle(CrusherCanvas canvas) {
        // Nothing happens while input is locked. A press seen since the last call restarts the
        // count; otherwise the count rises and the move search runs on the seventh call in a row,
        // so with one call a second that is seven idle seconds.
        if (!canvas.inputLocked) {
            System.out.println("Check touch state");
            if (canvas.touchDown) {
                System.out.println("Touch state is inactive");
                canvas.idleTicks = 0;
                canvas.touchDown = false;
                return;
            }
            System.out.println("Touch state is active");
            canvas.idleTicks++;
            if (canvas.idleTicks == 7) {
                // no possible move left: slide the board out, refill it and slide it back
                if (!canvas.hasVerticalMove() && !canvas.hasHorizontalMove()) {
                    noMovesShake = true;
                    canvas.clipX = 69;
                    canvas.inputLocked = true;
                    if (noMovesShake) {
                        // clipX steps from 69 by -5 every 20 ms: 53 steps, about 1.06 s, ending at
                        // -196, when none of the board shows.
                        while (canvas.clipX >= -195) {
                            System.out.println("NO MORE MOVES X--");
                            canvas.clipX -= 5;
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            canvas.repaint();
                        }
                        // The grid is replaced while hidden, and fillGrid clears its own runs.
                        canvas.fillGrid();
                        // Then back in 5 px steps while clipX is at most 69: 54 steps, ending at
                        // 74.
                        while (canvas.clipX <= 69) {
                            System.out.println("NO MORE MOVES X++");
                            canvas.clipX += 5;
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            canvas.repaint();
                        }
                        noMovesShake = false;
                        canvas.inputLocked = false;
                    }
                }
                // The count resets whether or not a move was found, so the search repeats every
                // seven idle calls.
                canvas.idleTicks = 0;
            }
        }
    }

    static int resetOverlayY(CrusherCanvas canvas, int ignored) {
        // Restores the starting y of 30.
        canvas.overlayY = 30;
        return 30;
    }

    static int moveOverlayDown(CrusherCanvas canvas, int ignored) {
        // Lowers the overlay 3 px per call and returns the new y.
        return canvas.overlayY += 3;
    }

    static int moveOverlayUp(CrusherCanvas canvas, int ignored) {
        // Raises the overlay 3 px per call and returns the new y.
        return canvas.overlayY -= 3;
    }

    static boolean hideOverlay(CrusherCanvas canvas, boolean ignored) {
        // Hides the overlay but leaves inputLocked as it is.
        canvas.overlayVisible = false;
        return false;
    }
}
