/*
 * Full-screen main menu. showNotify loads the background and builds the buttons, and
 * pointerPressed passes each tap to the banner and then to the buttons. onResult turns a button id
 * into a screen change, a link, or closing the midlet. Images and buttons exist only after
 * showNotify, so paint and pointerPressed rely on it having run first. reopenPending is set when
 * About or Help opens, and it makes the next showNotify re-initialise the banner for this canvas.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AboutScreen;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.BannerAd;
import unnamed.MenuScreen;
import unnamed.ResponseHandler;
import unnamed.SoftKeyButton;

/**
 * Main menu with seven image buttons; it implements ResponseHandler, so each button reports its id
 * back to onResult.
 */
public final  class MainMenuCanvas extends Canvas implements ResponseHandler {
    private Image backgroundImage;
    /**
     * Set when About or Help replaces this canvas, and cleared once the banner has been
     * re-initialised on return.
     */
    private boolean reopenPending = false;
    Midlet midlet;
    /**
     * Slot order, not button id, decides position. Slot 6 holds id 7, the close button.
     */
    private SoftKeyButton[] menuButtons = new SoftKeyButton[7];



    MainMenuCanvas(Midlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        AppHelper.setExitHandler(this, new ExitAction(this));
    }

    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // The banner sees the press before any menu button does.
        AppState.banner.handleClick(x, y, true, false);
        int index = 0;

        // Every button gets the press and does its own hit test. All seven slots must be filled,
        // which only happens once showNotify has run. The exit button (slot 6) is left out while
        // it is not drawn.
        while(true) {
            if (index >= 7 || index == 6 && AppHelper.isLicensed()) {
                return;
            }

            this.menuButtons[index].handlePointer(x, y);
            ++index;
        }
    }

    protected final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
    }

    protected final void showNotify() {
        super.showNotify();
        this.backgroundImage = AppHelper.loadImage("menu/Menu-Background.jpg");
        // Maps slot to button id. For example, slot 2 gets id 4 and loads menu/4.png with
        // menu/4s.png as its second image.
        int[] buttonIds = new int[]{1, 2, 4, 3, 5, 6, 7};
        int buttonY = 85;

        int index;
        for(index = 0; index < 7; ++index) {
            this.menuButtons[index] = new SoftKeyButton("menu/" + buttonIds[index] + ".png", "menu/" + buttonIds[index] + "s.png", 0, 0, buttonIds[index], this);
            // Buttons stack at x 120, 35 pixels apart: slot 0 at y 85, slot 4 at y 225.
            this.menuButtons[index].setPosition(120, buttonY);
            buttonY += 35;
        }

        // The loop leaves index at 7, so slots 5 and 6 (ids 6 and 7) move out of the column to the
        // bottom corners at y 280.
        this.menuButtons[index - 2].setPosition(0, 280);
        this.menuButtons[index - 1].setPosition(200, 280);
        // Only after About or Help has been shown is the banner set up again for this canvas.
        if (this.reopenPending) {
            BannerAd.initCanvas(this);
            this.reopenPending = false;
        }

    }

    protected final void hideNotify() {
        super.hideNotify();
        this.backgroundImage = null;

        for(int index = 0; index < 6; ++index) {
            this.menuButtons[index].release();
        }

        System.gc();
    }

    protected final void paint(Graphics g) {
        // Anchor 0 draws the background from the top-left corner, which needs the image loaded by
        // showNotify.
        g.drawImage(this.backgroundImage, 0, 0, 0);

        int index;
        for(index = 0; index < 6; ++index) {
            this.menuButtons[index].draw(g);
        }

        // The id-7 button, which closes the midlet, is drawn and pressed only when the app is not
        // licensed.
        if (!AppHelper.isLicensed()) {
            this.menuButtons[6].draw(g);
        }

        AppState.banner.paint(g, true, false, new MainMenuHandler(this), 76, 13, this);
    }


    public final void onResult(int action) {
        // Ids: 1 level select, 2 scores, 3 and 4 open web pages, 5 About, 6 Help, 7 close the
        // midlet.
        switch(action) {
            case 1:
                this.midlet.mDisplay.setCurrent(this.midlet.levelSelectCanvas);
                break;
            case 2:
                // Flag is raised before the score canvas becomes current.
                Midlet.IsShowScore = true;
                this.midlet.mDisplay.setCurrent(this.midlet.mScoreCanvas);
                break;
            case 3:
                AppHelper.openUrl("https://www.facebook.com/pages/Example-Studio/100000000000000");
                break;
            case 4:
                AppHelper.openUrl("http://apps.example/moreapps/j2me/moreapps.aspx?client=100");
                break;
            case 5:
                // Marks the menu so the banner is re-initialised when this canvas shows again.
                this.reopenPending = true;
                AboutScreen aboutScreen = new AboutScreen("about-icon.png", this);
                aboutScreen.resetBackground(11966312);
                this.midlet.mDisplay.setCurrent(aboutScreen);
                break;
            case 6:
                this.reopenPending = true;
                MenuScreen helpScreen = new MenuScreen("menu/help.jpg", "menu/7.png", "menu/7s.png", this);
                // Puts the help screen's own button 40 pixels in from the bottom-right corner of
                // the screen.
                helpScreen.setMenuPosition(AppHelper.getScreenWidth() - 40, AppHelper.getScreenHeight() - 40);
                this.midlet.mDisplay.setCurrent(helpScreen);
                break;
            case 7:
                this.midlet.close();
        }

    }
}
