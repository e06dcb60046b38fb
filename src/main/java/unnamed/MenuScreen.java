/*
 * Full-screen canvas that draws one image with a soft key button near the top-right. Any key, a
 * button press (through ReturnListener) or the registered back handler (BackCommand) shows
 * returnScreen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Canvas{
	private Image image;
	private SoftKeyButton menu;
	private int width;
	/**
	 * Package-visible so ReturnListener can read it.
	 */
	Displayable returnScreen;

	/**
	 * Every key code returns, not just a back key.
	 */
	protected final void keyPressed(int keyCode) {
		AppHelper.getDisplay().setCurrent(this.returnScreen);
	}

	protected final void pointerPressed(int x, int y) {
		if(this.menu.handlePointer(x, y)) {
			this.repaint();
		}
		else {
			// Taps that miss the button go to the default Canvas handling.
			super.pointerPressed(x, y);
		}
	}

	public final void setMenuPosition(int x, int y) {
		this.menu.setPosition(x, y);
	}

	public MenuScreen(String imagePath, String buttonImage, String pressedImage, Displayable returnScreen) {
		super();
		this.setFullScreenMode(true);
		this.width = AppHelper.getScreenWidth();
		this.returnScreen = returnScreen;

		try {
			this.image = AppHelper.loadImage(imagePath);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		int percent = 19;
		// The starting x at 19% from the right edge is replaced at once by setPosition, which puts
		// the button 5 px from the right and top edges.
		this.menu = new SoftKeyButton(buttonImage, pressedImage, this.width - (this.width * percent / 100), 10, 1, new ReturnListener(this));
		this.menu.setPosition(this.width - (this.menu.getWidth() + 5), 5);
		AppHelper.setBackHandler(this, new BackCommand(this, returnScreen));
	}

	public final void paint(Graphics g) {
		g.drawImage(this.image, 0, 0, 0);
		if(!AppHelper.isHidden()) {
			this.menu.draw(g);
		}
	}
}
