package com.selbelor.crusher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppHelper;
import unnamed.ResponseHandler;
import unnamed.SoftKeyButton;

/**
 * Shown when a level fails. Button id 1 retries the level and id 2 submits the score.
 */
public final class LevelFailedCanvas extends Canvas implements ResponseHandler {

    private Image backgroundImage = null;
    private SoftKeyButton submitButton;
    private SoftKeyButton retryButton;
    private Midlet midlet=null;
    /**
     * Constructs the level failed screen.
     */
    LevelFailedCanvas(final Midlet midlet) {
       
        setFullScreenMode(true);
        this.midlet=midlet;
        // The key handler is registered once, here, because the MIDlet builds one instance and
        // shows it again for every failure.
        AppHelper.setBackHandler(this,new LevelFailedKeyHandler(this,midlet));    
        
    }

    /**
     * Notifies a touch interaction.
     *
     * @param x the x-coordinate on which the action happened.
     * @param y the y-coordinate on which the action happened.
     */
    protected final void pointerPressed(final int x, final int y) {
        super.pointerPressed(x, y);
        // The buttons exist only between showNotify and hideNotify, so pointer handling relies on
        // the canvas being shown.
        submitButton.handlePointer(x, y);
        retryButton.handlePointer(x, y);
    }

    /**
     * Notifies a touch interaction.
     *
     * @param x the x-coordinate on which the action happened.
     * @param y the y-coordinate on which the action happened.
     */
    protected final void pointerDragged(final int x, final int y) {
        super.pointerDragged(x, y);
        submitButton.handlePointer(x, y);
        retryButton.handlePointer(x, y);
    }

    /**
     * Notifies a touch interaction.
     *
     * @param x the x-coordinate on which the action happened.
     * @param y the y-coordinate on which the action happened.
     */
    protected final void pointerReleased(final int x, final int y) {
        super.pointerReleased(x, y);
    }

    /**
     * Called when this Canvas instance is shown.
     */
    protected final void showNotify() {
        super.showNotify();

        // Images and buttons are created on every show and dropped in hideNotify, so their memory
        // is held only while the screen is visible.
        backgroundImage = AppHelper.loadImage("Clear Level/Level-failed.jpg");
        submitButton=new SoftKeyButton("Clear Level/Submit.png","Clear Level/Submit.png",70, 265, 2, this);
        retryButton=new SoftKeyButton("Clear Level/retry.png","Clear Level/retry.png",148, 265, 1, this);
       
    }

    /**
     * Called when this Canvas instance is hidden.
     */
    protected final void hideNotify() {
        super.hideNotify();

        backgroundImage = null;
        submitButton=null;
        retryButton=null;
        // Asks for garbage collection after the image references are dropped.
        System.gc();
    }

    /**
     * Handles all drawing operations on the canvas.
     *
     * @param graphics the Graphics used for drawing.
     */
    protected final void paint(final Graphics graphics) {

        graphics.drawImage(backgroundImage, 0, 0, 0);

        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC ,Font.SIZE_SMALL));
        // Level, bonus and total are read from the MIDlet on every paint and drawn at fixed
        // positions over the background.
        graphics.drawString("" + midlet.levelNumber,69,189,0);
        graphics.drawString("" + midlet.bonusScore,69,213,0);
        graphics.drawString("" + midlet.score,105,239,0);
        
        submitButton.draw(graphics);
        retryButton.draw(graphics);
        
    }

    public final void onResult(final int id) {
        switch (id) {
            case 1:
            	// Retry resets score and bonus to 0 before restarting, and keeps levelNumber.
            	midlet.score = 0;
            	midlet.bonusScore = 0;
            	midlet.StartMainGame();
            break;
            case 2:
            	// Submit passes the current score into the name and country form.
            	midlet.mScoreCanvas.showScoreForm(midlet.score);
            break;
            default:
                break;
        }
    }
}
