/*
 * Sound on/off prompt drawn over the splash image. showNotify loads the images and two buttons,
 * and each tap goes to the banner and then to both buttons. The chosen id sets Midlet.isSoundPlay,
 * then the main menu starts. Images and buttons exist only between showNotify and hideNotify, so
 * paint and pointerPressed rely on showNotify having run.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.ResponseHandler;
import unnamed.SoftKeyButton;

public final  class SoundSetupCanvas extends Canvas implements ResponseHandler  {
    private Image splashImage;
    private Image popupImage;
    private SoftKeyButton soundOnButton;
    private SoftKeyButton soundOffButton;

    public SoundSetupCanvas() {
        this.setFullScreenMode(true);
    }

    protected final void showNotify() {
        super.showNotify();
        this.splashImage = AppHelper.loadImage("menu/splash.jpg");
        this.popupImage = AppHelper.loadImage("gameImage/popup.png");
        this.soundOnButton = new SoftKeyButton("gameImage/1.png", "gameImage/1s.png", 0, 0, 1, this);
        this.soundOffButton = new SoftKeyButton("gameImage/2.png", "gameImage/2s.png", 0, 0, 2, this);
        // The two buttons sit side by side at y 170: on at x 60, off at x 140.
        this.soundOnButton.setPosition(60, 170);
        this.soundOffButton.setPosition(140, 170);
    }

    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        AppState.banner.handleClick(x, y, true, false);
        this.soundOnButton.handlePointer(x, y);
        this.soundOffButton.handlePointer(x, y);
        // Repaints after every press, whether or not a button was hit.
        this.repaint();
    }

    protected final void hideNotify() {
        super.hideNotify();
        this.splashImage = null;
        this.popupImage = null;
        this.soundOnButton.release();
        this.soundOffButton.release();
        System.gc();
    }

    /**
     * Id 1 turns sound on and id 2 turns it off. Any other id keeps the current setting, but the
     * main menu still starts.
     */
    public final void onResult(int choice) {
        switch(choice) {
        case 1:
            Midlet.isSoundPlay = true;
            break;
        case 2:
            Midlet.isSoundPlay = false;
        }

        Midlet.mMaintMidletS.StartMainMenu();
    }

    protected final void paint(Graphics g) {
        g.drawImage(this.splashImage, 0, 0, 0);
        // Centres the popup. A 240-pixel-wide screen and a 200-pixel popup put it at x 20.
        g.drawImage(this.popupImage, (AppHelper.getScreenWidth() - this.popupImage.getWidth()) / 2, (AppHelper.getScreenHeight() - this.popupImage.getHeight()) / 2, 0);
        this.soundOnButton.draw(g);
        this.soundOffButton.draw(g);
        AppState.banner.paint(g, true, false, new SoundSetupHandler(this), 76, 13, this);
    }
}
