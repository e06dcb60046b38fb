package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The small banner ad (AppState.banner) drawn on the menu screens from AppState.state. A press on
 * the drawn banner opens its link.
 */
public final class BannerAd {
	/** The canvas the banner is drawn on; Flags.refreshState repaints it. */
	static Canvas canvas;
	/** Where the banner was last drawn; width is 0 while nothing is drawn. */
	private int bannerX, bannerY, bannerWidth, bannerHeight;

	/** The MIDlet is AppHelper's; links open through AppHelper.openUrl. */
	public BannerAd(MIDlet midlet) {
	}

	/**
	 * Draws the current banner at x,y: the image in state 1, the banner image in state 2. The two
	 * flags and the marker are passed by the menu screens and not used here.
	 */
	public final void paint(Graphics g, boolean first, boolean second, Marker marker, int x, int y, Canvas canvas) {
		// Each paint rebinds the canvas, so Flags.refreshState repaints whichever screen drew the
		// banner last.
		BannerAd.canvas = canvas;
		Flags flags = AppState.state;
		// Any state other than 2 shows the image.
		Image banner = flags.state == 2 ? flags.bannerImage : flags.image;
		if (banner == null) {
			// A width of 0 keeps handleClick from opening the link while nothing is drawn, even
			// when a link is set.
			this.bannerWidth = 0;
			return;
		}
		g.drawImage(banner, x, y, 0);
		this.bannerX = x;
		this.bannerY = y;
		this.bannerWidth = banner.getWidth();
		this.bannerHeight = banner.getHeight();
	}

	/** Opens the banner's link when the press is on the drawn banner (the two flags are not used). */
	public final void handleClick(int x, int y, boolean first, boolean second) {
		// The bounds are half-open. A 100-wide banner drawn at x 10 takes presses at x 10 to 109.
		if (this.bannerWidth > 0 && x >= this.bannerX && x < this.bannerX + this.bannerWidth
				&& y >= this.bannerY && y < this.bannerY + this.bannerHeight && AppState.state.linkUrl != null) {
			AppHelper.openUrl(AppState.state.linkUrl);
		}
	}

	/** Binds the banner to the given canvas. */
	public static void initCanvas(Canvas screen) {
		BannerAd.canvas = screen;
	}
}
