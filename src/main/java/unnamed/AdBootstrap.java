/*
 * Runs once per process: unless AppState.loadMode is 0, it joins the MIDP platform, profile and
 * configuration properties into a space-free user agent on the shared Flags. It then starts a
 * PollingTask thread and a StateToggleTask thread on that Flags object. applyState acts on its own
 * state only when no app code was found and the two AppState codes are not both 48.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AdBootstrap {
	private Image image = null;
	private int state = 4;
	private static boolean initialized = false;

	public AdBootstrap() {
		super();
	}

	public static void initialize() {
		// The flag is set before the try, so later calls do nothing even if the first returned
		// early or threw.
		if(!AdBootstrap.initialized) {
			AdBootstrap.initialized = true;
			Flags flags = AppState.state;
			try {
				if(AppState.loadMode == 0)
					return;
				String profiles = System.getProperty("microedition.profiles");
				String configuration = System.getProperty("microedition.configuration");
				String platform = System.getProperty("microedition.platform");

				// Generate user agent
				flags.userAgent = Flags.replaceAll("" + platform + "Profile/" + profiles + "  Configuration/" + configuration, " ", "");
				// Start polling task
				new Thread(new PollingTask(flags)).start();

				// Start state toggle task
				new Thread(new StateToggleTask(flags)).start();
			}
			catch(Exception e) {
			}
		}
	}

	public final void applyState() {
		if(!AppState.appCodeFound && !(AppState.sortKey == 48 && AppState.modeCode == 48)) {
			// The default state 4, like 1 and 2, does nothing; only 3 calls AppState.showCanvas.
			switch(this.state) {
			case 1: {
				break;
			}
			case 2: {
				break;
			}
			case 3: {
				AppState.showCanvas(null);
				break;
			}
			}
		}
	}
}
