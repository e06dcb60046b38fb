/*
 * Builds an ad request URL from the device id property, the MIDlet name, the screen size held by
 * Flags, AppState values and a timestamp. It then passes the URL to Flags.requestAd on the thread
 * that runs this task.
 */
package unnamed;

final class AdRequestTask implements Runnable{
	 private final Flags owner;
	 AdRequestTask(Flags owner) {
	 super();
	 this.owner = owner;
	 }
	 public final void run() {
	 try {
	 // These three stay null, so concatenation writes the text "null" into the mcc, nc and cid
	 // parameters.
	 String mcc = null;
	 String clickId = null;
	 String networkCode = null;
	 String deviceid = System.getProperty("com.nokia.mid.imei");
	 String metadata = AppHelper.midlet.getAppProperty("MIDlet-Name");
	 // Spaces in the name become underscores. A missing MIDlet-Name property throws
	 // NullPointerException here, which is caught below, and no request is made.
	 String appname = metadata.replace(' ', '_');
	 int height = this.owner.screenSize.screenHeight;
	 int width = this.owner.screenSize.screenWidth;
	 String adsStatus = String.valueOf(AppState.adsStatus);
	 String timestamp = Long.toString(System.currentTimeMillis());
	 String url = 
	 "http://ads.company.example/adsserver/j2me/get_ads_j2me.aspx?" +
	 "mcc=" + mcc + 
	 "&nc=" + networkCode + 
	 "&imei=" + deviceid + 
	 "&packagename=" + appname + 
	 "&metadata=" + AppState.statusCode + 
	 "&width=" + width + 
	 "&height=" + height + 
	 "&time=" + timestamp + 
	 "&adsstatus=" + adsStatus + 
	 "&ua=" + this.owner.userAgent + 
	 "&cid=" + clickId + 
	 "&bid=" + AppState.trackingId + 
	 "&clientid=" + 100 + 
	 "&api=" + 2; 
	 System.out.println(url);
	 // The five exception types caught below are printed or dropped; any other runtime exception
	 // leaves run.
	 this.owner.requestAd(url);
		return;
	}catch(ArrayIndexOutOfBoundsException e){
		System.out.println("ArrayIndexOutOfBoundsException");
	}catch(NullPointerException e){
		System.out.println("null");
	}
	catch(StringIndexOutOfBoundsException e){

	}
	catch(NegativeArraySizeException e){

	}
	catch(IllegalArgumentException e){

	}
}
}
