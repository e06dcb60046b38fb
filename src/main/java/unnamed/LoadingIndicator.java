/*
 * Full-screen "Processing..." spinner built from four frame images. startAnimation starts a
 * RepaintLoop thread that reads and changes the frame through the static accessors while running
 * is true, and drawProgress paints the current frame. stopAnimation clears the flag, waits 210 ms,
 * then repaints, which leaves only the dark fill.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingIndicator {
	/**
	 * Index into frames; advanceFrame only increments it, so keeping it below 4 depends on
	 * resetFrame.
	 */
	private int frameIndex = 0;
	private boolean running = true;
	private Image[] frames = new Image[4];
	private int frameX;
	private int frameY;
	private Thread animationThread;
	private int textX = -1;
	private int textY = -1;
	Canvas canvas;

	public LoadingIndicator(Canvas canvas) {
		super();
		this.canvas = canvas;
		int i;
		for(i = 0; i < this.frames.length; ++i) {
			// Loads pro1.png to pro4.png from the progressbar folder.
			this.frames[i] = AppHelper.loadImage("progressbar/pro" + (i + 1) + ".png");
		}

		// Frame-only centering; the first drawProgress recomputes it to center the frame and label
		// together.
		this.frameX = (AppHelper.getScreenWidth() - this.frames[0].getWidth()) / 2;
		this.frameY = (AppHelper.getScreenHeight() - this.frames[0].getHeight()) / 2;
	}

	public final void startAnimation() {
		this.running = true;
		// Each call starts a new thread; an earlier one keeps going until it sees running false.
		this.animationThread = null;

		this.animationThread = new Thread(new RepaintLoop(this));
		this.animationThread.start();
	}

	public final boolean isRunning() {
		return this.running;
	}

	public final void stopAnimation() {
		this.running = false;
		AppHelper.sleep(210);
		this.canvas.repaint();
	}

	/**
	 * Stops the animation and drops the frames; the indicator is not drawn again.
	 */
	public final void dispose() {
		this.running = false;
		this.frames = null;
	}

	public final void drawProgress(Graphics g) {
		g.setColor(0x30303);
		g.fillRect(0, 0, AppHelper.getScreenWidth(), AppHelper.getScreenHeight());
		if(this.running) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// textX of -1 means the layout is not done yet. For example, with height 320, a 40 px
			// frame, a 15 px font and a 3 px gap, the block is 58 px, frameY is 131 and textY is
			// 174.
			if(this.textX == -1) {
				this.frameX = (AppHelper.getScreenWidth() - this.frames[0].getWidth()) / 2;
				this.frameY = (AppHelper.getScreenHeight() - (this.frames[0].getHeight() + g.getFont().getHeight() + AppHelper.getScreenHeight() / 100)) / 2;
				this.textX = (AppHelper.getScreenWidth() - g.getFont().stringWidth("Processing...")) / 2;
				this.textY = this.frameY + this.frames[0].getHeight() + AppHelper.getScreenHeight() / 100;
			}

			g.drawImage(this.frames[this.frameIndex], this.frameX, this.frameY, 0);
			g.setColor(255, 255, 255);
			g.drawString("Processing...", this.textX, this.textY, 0);
		}
	}

	/**
	 * These static accessors give RepaintLoop access to the private frame, flag and canvas.
	 */
	static boolean checkRunning(LoadingIndicator view) {
		return view.running;
	}

	static void advanceFrame(LoadingIndicator view) {
		++view.frameIndex;
	}

	static int currentFrame(LoadingIndicator view) {
		return view.frameIndex;
	}

	static void resetFrame(LoadingIndicator view, int frame) {
		view.frameIndex = frame;
	}

	static Canvas getCanvas(LoadingIndicator view) {
		return view.canvas;
	}
}
