package com.selbelor.crusher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppHelper;
import unnamed.ExpiryTimer;

/**
 * The first screen. It shows the splash image for the given time and then the sound choice; its
 * exit handler goes straight to the main menu.
 */
public final class SplashCanvas extends Canvas {
    private final int time;
    private ExpiryTimer timer;
    private final Image splashImage;

    SplashCanvas(int time) {
        this.time = time;
        this.splashImage = AppHelper.loadImage("menu/splash.jpg");
        this.setFullScreenMode(true);
        // The exit key skips both the remaining time and the sound choice.
        AppHelper.setExitHandler(this, new StartMenuAction(this, Midlet.mMaintMidletS));
    }

    /**
     * The time runs from the first show, so an ad shown before the splash does not use it up.
     * When it runs out the sound choice opens only if the splash is still the current screen.
     */
    protected final void showNotify() {
        super.showNotify();
        // Created only once, so showing the splash again neither restarts the time nor adds a
        // second timer.
        if (this.timer == null) {
            this.timer = new ExpiryTimer(this.time) {
                public void onExpired() {
                    if (SplashCanvas.this.isShown()) {
                        Midlet.mMaintMidletS.StartSoundCheck();
                    }
                }
            };
            this.timer.start();
        }
    }

    protected final void paint(Graphics g) {
        g.drawImage(this.splashImage, 0, 0, 0);
    }
}
