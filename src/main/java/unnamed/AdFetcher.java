package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Prefetches the next full-screen ad when one is closed: LoadAdsTask reads the ad answer, then
 * LoadImageTask loads its banner into AdCanvas.bannerImage, which the next AdCanvas shows at once.
 */
public final class AdFetcher {
	/** Set while a prefetch runs; AdCanvas then only shows its progress indicator. */
	public static boolean fetching = false;

	public AdFetcher() {
		// Set before the thread starts, so an AdCanvas shown right away already sees the prefetch
		// running.
		fetching = true;
		new Thread(new LoadAdsTask(this)).start();
	}

	/**
	 * Reads the answer "link<br/>imageUrl<br/>..." and records the next ad's link and image URL. An
	 * answer without them throws StringIndexOutOfBoundsException, which LoadAdsTask handles.
	 */
	final void loadAds(String url) {
		String answer = AdCanvas.fetchText(url);
		int first = answer.indexOf("<br/>");
		// + 5 skips the five characters of "<br/>". Example: "a<br/>b" gives first 1 and no second
		// match, so the link is "a" and the image URL is "b".
		int second = answer.indexOf("<br/>", first + 5);
		if (second == -1) {
			second = answer.length();
		}
		AdCanvas.linkUrl = answer.substring(0, first);
		AdCanvas.imageUrl = answer.substring(first + 5, second);
		new Thread(new LoadImageTask(this)).start();
	}

	/**
	 * Loads and scales the banner into AdCanvas.bannerImage, then ends the prefetch. The banner and
	 * the end are set under the lock AdCanvas.showNotify holds, so an ad shown meanwhile either has
	 * the banner or starts an indicator that the release below stops.
	 */
	final void loadImage(String url) throws IOException {
		Image image = null;
		try {
			image = AdCanvas.loadScaledBanner(url);
		} finally {
			synchronized (AdFetcher.class) {
				AdCanvas.bannerImage = image;
				fetching = false;
			}
			AdCanvas.releaseOverlay();
		}
	}

	/** Drops the prefetched ad after a failed fetch. */
	static void clearAds(AdFetcher fetcher) {
		AdCanvas.linkUrl = null;
		AdCanvas.imageUrl = null;
		fetching = false;
		AdCanvas.releaseOverlay();
	}
}
