package unnamed;

import javax.microedition.lcdui.Image;

/**
 * State of the small banner ad (AppState.state): the answer's link and image URLs, the two images
 * ImageLoader fetches, and which of them is shown (state 1 the image, state 2 the banner image;
 * StateToggleTask alternates them).
 */
public final class Flags {
	public String userAgent;
	/** Starts set so that PollingTask requests the first banner at once. */
	public boolean pendingUpdate = true;
	public int state = 1;
	public String linkUrl;
	public String imageUrl;
	public String bannerUrl;
	public Image image;
	public Image bannerImage;
	public SizeCanvas screenSize = new SizeCanvas();

	public static String replaceAll(String str, String pattern, String replace) {
		return AdCanvas.replaceAll(str, pattern, replace);
	}

	/** A new request is needed while no banner has been loaded. */
	public static boolean needsRefresh() {
		// True while either image is missing, so a banner with only one image loaded still counts
		// as not loaded.
		return AppState.state.image == null || AppState.state.bannerImage == null;
	}

	public static void poll(Flags flags) {
		// Each call starts its own thread, so the caller does not wait for the network.
		new Thread(new AdRequestTask(flags)).start();
	}

	/** Repaints the canvas the banner is bound to. */
	public static void refreshState() {
		if (BannerAd.canvas != null) {
			BannerAd.canvas.repaint();
		}
	}

	/**
	 * Reads the banner answer, "link<br/>imageUrl<br/>bannerUrl", and loads its two images. An
	 * answer with fewer fields (or none, when the request failed) leaves everything as it was.
	 */
	public final void requestAd(String url) {
		String answer = AdCanvas.fetchText(url);
		// The 5 is the length of "<br/>". For "a<br/>b<br/>c", first is 1 and second is 7, which
		// gives the fields "a", "b" and "c".
		int first = answer.indexOf("<br/>");
		// When first is -1 this still searches from index 4, but the check below drops the answer
		// anyway.
		int second = answer.indexOf("<br/>", first + 5);
		if (first == -1 || second == -1) {
			return;
		}
		// Text after a third separator is ignored.
		int end = answer.indexOf("<br/>", second + 5);
		if (end == -1) {
			end = answer.length();
		}
		this.linkUrl = answer.substring(0, first).trim();
		this.imageUrl = answer.substring(first + 5, second).trim();
		this.bannerUrl = answer.substring(second + 5, end).trim();
		new Thread(new ImageLoader(this)).start();
	}
}
