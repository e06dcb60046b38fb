package unnamed;

/**
 * Questions about the device the game runs on.
 */
public final class DeviceProfile {
	/**
	 * Whether the device runs the Asha software platform of 2013, whose microedition.platform
	 * names it, e.g. "Nokia501/14.0.4/java_runtime_version=Nokia_Asha_1_0". Other devices, and
	 * MicroEmulator, answer false.
	 */
	public static boolean isAsha2013() {
		// The property can be null, hence the check before indexOf.
		String platform = System.getProperty("microedition.platform");
		return platform != null && platform.indexOf("Nokia_Asha") != -1;
	}
}
