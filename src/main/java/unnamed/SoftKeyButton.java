package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image button with a pressed image. A press inside shows the pressed image; shortly after,
 * MenuRefreshTask puts the normal image back and hands the button's id to its handler.
 */
public final class SoftKeyButton implements ResponseHandler {
	/** Set while a press is being handed to its handler; other presses are ignored meanwhile. */
	public static boolean pressed;
	/** When set, a press plays the click sound. */
	public static boolean soundEnabled;

	private Image normalImage;
	private Image pressedImage;
	private Image image;
	private int x;
	private int y;
	private final int width;
	private final int height;
	private final int id;
	private final ResponseHandler handler;
	private TouchRegion region;

	public SoftKeyButton(String normalPath, String pressedPath, int x, int y, int id, ResponseHandler handler) {
		this(AppHelper.loadImage(normalPath), AppHelper.loadImage(pressedPath), x, y, id, handler);
	}

	public SoftKeyButton(Image normal, Image pressed, int x, int y, int id, ResponseHandler handler) {
		this.normalImage = normal;
		this.pressedImage = pressed;
		this.image = normal;
		// The size comes from the normal image only, and the pressed image is drawn at the same
		// place. A null normal image throws here.
		this.width = normal.getWidth();
		this.height = normal.getHeight();
		this.id = id;
		this.handler = handler;
		this.setPosition(x, y);
	}

	/**
	 * Returns whether the press was taken: inside the button and no other press pending.
	 */
	public final boolean handlePointer(int x, int y) {
		// The flag is static, so a pending press on any button blocks every button.
		if(pressed) {
			return false;
		}
		return this.region.handleClick(x, y);
	}

	/**
	 * Called by the button's region when a press lands inside it.
	 */
	public final void onResult(int id) {
		// The id passed in is not used here.
		pressed = true;
		this.image = this.pressedImage;
		// The 100 ms delay lets the pressed image show. Each press creates a new Timer, and with
		// it a new thread.
		new Timer().schedule(new MenuRefreshTask(this), 100);
	}

	public final void draw(Graphics g) {
		// Must not run after release, because image is then null.
		g.drawImage(this.image, this.x, this.y, 0);
	}

	/**
	 * Drops the images; the owner builds a new button when it is shown again.
	 */
	public final void release() {
		this.normalImage = null;
		this.pressedImage = null;
		this.image = null;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		// The region's right and bottom edges are inclusive: a 40x20 button at 10,5 covers 10..49
		// and 5..24. It is rebuilt on each move because its bounds are fixed.
		this.region = new TouchRegion(x, y, x + this.width - 1, y + this.height - 1, false, AppHelper.getScreenWidth(), AppHelper.getScreenHeight(), this, this.id);
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getY() {
		return this.y;
	}

	static void setImage(SoftKeyButton button, Image image) {
		button.image = image;
	}

	static Image getNormalImage(SoftKeyButton button) {
		return button.normalImage;
	}

	static ResponseHandler getHandler(SoftKeyButton button) {
		return button.handler;
	}

	static int getId(SoftKeyButton button) {
		return button.id;
	}
}
