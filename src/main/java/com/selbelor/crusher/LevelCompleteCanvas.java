/*
 * Shows the won level's number, bonus and total score over a background, with a Next and a Submit
 * image button whose ids come back through onResult. Images and buttons are built in showNotify
 * and dropped in hideNotify, so the pointer and paint handlers rely on the screen being shown.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppHelper;
import unnamed.ResponseHandler;
import unnamed.SoftKeyButton;

/**
 * Shown when a level is won, laid out like LevelFailedCanvas. Button id 1 starts the next level
 * and id 2 submits the score.
 */
public final class LevelCompleteCanvas extends Canvas implements ResponseHandler {

    private Image backgroundImage;
    private SoftKeyButton submitButton;
    private SoftKeyButton nextButton;
    private final Midlet midlet;

    LevelCompleteCanvas(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // Both buttons get every press; the first one is not given a chance to stop the second.
        submitButton.handlePointer(x, y);
        nextButton.handlePointer(x, y);
    }

    /**
     * Images and buttons exist only while the screen is shown.
     */
    protected final void showNotify() {
        super.showNotify();
        backgroundImage = AppHelper.loadImage("Clear Level/Level-complete.jpg");
        submitButton = new SoftKeyButton("Clear Level/Submit.png", "Clear Level/Submit.png", 70, 265, 2, this);
        nextButton = new SoftKeyButton("Clear Level/next.png", "Clear Level/next.png", 148, 265, 1, this);
    }

    protected final void hideNotify() {
        super.hideNotify();
        // Clearing the references before System.gc lets the background and button images be
        // collected while another screen is up.
        backgroundImage = null;
        submitButton = null;
        nextButton = null;
        System.gc();
    }

    protected final void paint(Graphics graphics) {
        graphics.drawImage(backgroundImage, 0, 0, 0);
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        // The values are read from the midlet on each paint, so they show whatever was set before
        // this screen appeared.
        graphics.drawString("" + midlet.levelNumber, 69, 189, 0);
        graphics.drawString("" + midlet.bonusScore, 69, 213, 0);
        graphics.drawString("" + midlet.score, 105, 239, 0);
        submitButton.draw(graphics);
        nextButton.draw(graphics);
    }

    public final void onResult(int id) {
        switch (id) {
            case 1:
                // The level number is raised before StartMainGame so the board starts on the next
                // level; score and bonus are left as they are, so the total carries on, unlike a
                // start from LevelSelectCanvas, which zeroes both.
                midlet.levelNumber++;
                midlet.StartMainGame();
                break;
            case 2:
                // Id 2 hands the current total score to the score canvas's form.
                midlet.mScoreCanvas.showScoreForm(midlet.score);
                break;
            default:
                break;
        }
    }
}
