package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Spinner shown on a canvas while its content loads; the loader calls onLoaded when it is done.
 */
public final class ProgressOverlay {
	private LoadingIndicator indicator;

	public final void attach(Canvas canvas) {
		this.indicator = new LoadingIndicator(canvas);
		this.indicator.startAnimation();
	}

	public final boolean isActive() {
		// attach must come first; until then indicator is null.
		return this.indicator.isRunning();
	}

	public final void paint(Graphics g) {
		this.indicator.drawProgress(g);
	}

	/**
	 * Stops the spinner and repaints the canvas, which then draws its content.
	 */
	public final void onLoaded() {
		// Blocks the caller for about 210 ms inside stopAnimation.
		this.indicator.stopAnimation();
	}
}
