package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that downloads and shows an ad banner with two soft-key buttons, and returns
 * to a given canvas (or exits the MIDlet) when the ad is closed.
 */
public final class AdCanvas extends Canvas implements ResponseHandler {

    /**
     * Canvas to return to when the ad is closed
     */
    private static  Canvas returnCanvas;
    /**
     * Progress indicator shown while the ad is downloading
     */
    public static  LoadingIndicator overlay ;
    /**
     * Branding image shown at the top of the display
     */
    private  Image titleImage;
    /**
     * SoftKeyButton that opens the ad link
     */
    private SoftKeyButton leftButton;
    /**
     * SoftKeyButton that closes the ad
     */
    private  SoftKeyButton rightButton;
    private static String clickUrl=null;
    /**
     * The {@code x} coordinate at which {@code titleImage} is drawn
     */
    private int titleX = -1;
    public static Image bannerImage=null;
    public static String imageUrl =null,linkUrl=null;
    /**
     * Touch region that receives pointer presses below the top area
     */
    private TouchRegion adRegion = new TouchRegion( 30 , 88, 69, 100,
	    true, AppHelper.getScreenWidth(), AppHelper.getScreenHeight(),
	    this, 1 );
    /**
     * Whether the width of the screen is 240, 320 or 360 pixels
     */
   private  static boolean isWideScreen ;
    /**
     * Position of the 'Remove Ads' text
     */
    private int removeAdsX = -1, removeAdsY = -1;
    /**
     * Whether it is the first time the canvas is shown
     */
    private boolean firstShowPending = true;
    boolean exiting = false;

    /**
     * Whether ads are still allowed; cleared when returning to the return canvas
     */
    public static boolean adsAllowed = true;
    /**
     * The platform, profile and configuration details sent as the user-agent parameter
     */
    private  static String userAgent;
    /**
     * When set, closing the ad is ignored; cleared whenever the canvas is shown
     */
    static boolean busy = false;
    /**
     * Counter used for the position parameter of the ad request
     */
    private static int requestCounter = 0;

    public static boolean adsLoaded =false;
    /**
     * Thread started each time the canvas is shown
     */
    private Thread loaderThread;

    /**
     * Whether the canvas is currently visible
     */
    boolean visible=false;

    protected final void keyPressed(int keyCode )
    {
	   // -7 closes the ad, -6 opens the ad link and -5 opens the buy page.
	   if( keyCode == -7 )
	   {
	     onResult( 2 );
	   }
	   else if( keyCode == -6 )
	   {
	     onResult( 1 );
	   }
         	    else if( keyCode == -5 )openBuyPage(1);
	 }



    /**
     * Constructs an AdCanvas with a given canvas to return to
     *
     * @param returnCanvas the canvas to show when the ad is closed
     */
    public AdCanvas( Canvas returnCanvas )
    {
	AdCanvas.returnCanvas = returnCanvas;
	setFullScreenMode( true );
 	String midp, cldc, platform;
 	midp = System.getProperty("microedition.profiles");
 	cldc = System.getProperty("microedition.configuration");
 	platform = System.getProperty("microedition.platform");
 	// All spaces are removed from the user agent
 	AdCanvas.userAgent = replaceAll(platform + "Profile/" + midp + "  " + "Configuration/" + cldc, " ", "");
 	
	AppHelper.setCloseHandler( this , new LayoutTask ( this ) );
    }



    /**
     * Starts the polling thread and, the first time the canvas is shown, loads the images and
     * buttons and starts the ad download.
     */
    protected final void showNotify()
    {
	if( busy ) busy = false ;

	visible = true;
	// A new polling thread is started on every show; hideNotify drops the reference and clears
	// visible so polling stops.
	loaderThread = new Thread( new PollTask( this ) );
	loaderThread.start();
	// Recomputed on every show, since banner scaling and the request URL depend on it.
	if(AppHelper.getScreenWidth() == 240 || AppHelper.getScreenWidth() == 360 || AppHelper.getScreenWidth() == 320){
		isWideScreen = true;
	} else {
		isWideScreen = false;
	}
	// Images, buttons and the first download are set up only once per canvas. The prefetch sets its
	// banner and ends under the same lock, so this sees either its banner or its end still to come.
	synchronized( AdFetcher.class )
	{
	if( firstShowPending )
	{
	    firstShowPending = false;
	    if( bannerImage == null )
    	    {
		overlay = new LoadingIndicator( this );
		overlay.startAnimation(); // Display the progress indicator if no banner is present
    	    }


	    titleImage = AppHelper.loadImage("progressbar/title.png");


		leftButton = new SoftKeyButton( AppHelper.loadImage("progressbar/left.png")
			          , AppHelper.loadImage("progressbar/leftp.png"), 0 , 0,
			    1 , this );
		rightButton  = new SoftKeyButton( AppHelper.loadImage("progressbar/right.png")
			          , AppHelper.loadImage("progressbar/rightp.png"), 0 , 0,
			    2 , this );
		// Place buttons in position
		leftButton.setPosition( 0 , AppHelper.getScreenHeight() - leftButton.getHeight() );
		// Both buttons share the left button's height, keeping them on one baseline.
		rightButton.setPosition( AppHelper.getScreenWidth() - rightButton.getWidth() , AppHelper.getScreenHeight() - leftButton.getHeight() );



	    // If there is no banner and no fetch is running, begin downloading
	    if( bannerImage == null && !AdFetcher.fetching)
	    {
		Thread bootStrapper = new Thread( new BootTask( this ) );
		bootStrapper.start();
	    }
	    // If a fetch is already running, only show the progress indicator
	    else if( overlay == null && AdFetcher.fetching ){
    		overlay = new LoadingIndicator( this );
		overlay.startAnimation();
       	    }
	}
	}
    }



    /**
     * On hide, stop polling and, when exiting, release all images
     *
     */
    protected final void hideNotify()
    {
	// Set the status of the current canvas to invisible so that polling stops
	visible = false;
	loaderThread = null;
	System.gc();
	// Images are released only when closeAd has marked the canvas as exiting; a plain hide keeps
	// them for the next show.
	if( exiting ) {
	    // Remove references and run GC so that images can be released

	    if( overlay != null ) overlay.dispose();
	    overlay = null;
	    titleImage  =  null;
	    leftButton.release();
	    rightButton.release();
	    System.gc(); // Collect garbage
	}

    }



    /**
     * Draws the progress indicator, title, banner, buttons and the 'Remove Ads' text.
     *
     * @param graphics the graphics used to draw the images and buttons
     */
    protected final void paint( Graphics graphics )
    {
	graphics.setColor( 0 );
	graphics.fillRect( 0 , 0 , AppHelper.getScreenWidth() , AppHelper.getScreenHeight() );
	// Paint overlay if it exists
	if( overlay != null ) overlay.drawProgress( graphics );
	// Computed once and cached; the check runs before the null test, so titleImage must already be
	// loaded.
	if( titleX == -1 )titleX = (AppHelper.getScreenWidth() - titleImage.getWidth() ) / 2; // Obtain center of title

	if( titleImage != null )
	{
	graphics.drawImage( titleImage, titleX , 0 , 0 );
	}

	if( isWideScreen && titleImage != null )
	{
	graphics.drawImage( titleImage, titleX , 0 , 0 );
	}

	
	
	// Paint the banner centered on the screen
	if( bannerImage != null )
	{
	int bannerX = (AppHelper.getScreenWidth()- bannerImage.getWidth( ) ) / 2;
	int bannerY = (AppHelper.getScreenHeight()- bannerImage.getHeight( ) ) / 2;
	graphics.drawImage( bannerImage , bannerX , bannerY , 0 );
	}
	// Select the small font to fit the remove ads text
	graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	// Obtain the x,y coordinates to position the remove ads text
	if( removeAdsX == -1 )
	{
	    removeAdsX = ( AppHelper.getScreenWidth() - graphics.getFont().stringWidth( "Remove Ads" ) ) / 2;
	    // The text sits one percent of the screen height above the bottom plus one font height.
	    removeAdsY = AppHelper.getScreenHeight() - ( graphics.getFont().getHeight() + (AppHelper.getScreenHeight() / 100));
	}
	// If overlay isn't present or isn't running, paint left button
	if( overlay == null || !overlay.isRunning() ){
	    leftButton.draw( graphics );
	}
	boolean paintRightButton;
	if( overlay != null ){
	    paintRightButton = ( !overlay.isRunning() || adsAllowed );
	}
	else paintRightButton = true;

	// On compact layouts the close button appears only once a banner is shown and adsStatus is
	// 1.
	if
	( (!AppHelper.isCompact() || (AppState.adsStatus == 1 && bannerImage != null)  )
		&& paintRightButton ) rightButton.draw( graphics );
	else if( bannerImage != null )
	{
	    if( AppState.adsStatus == 1 ) rightButton.draw( graphics );
	}


	// Draw the 'Remove Ads' text in white

	graphics.setColor( 255,255,255 );
	graphics.drawString("Remove Ads" , removeAdsX , removeAdsY , 0 );


    }



    /**
     * Handles a soft-key action: 1 opens the ad link, 2 closes the ad.
     *
     * @param id 1 for the left button, 2 for the right button
     */
    public final void onResult( int id )
    {
	// The repaint is requested before acting, so pressed button states are redrawn.
	repaint();


	switch( id )
	{
	case 1:
		// If a link exists, open it
		if( linkUrl != null ) AppHelper.openUrl( linkUrl );
		break;
	case 2:
	    // Close the existing ad
		closeAd();
	    System.gc();

	    break;

	}



    }



    /**
     * Quits the MIDlet
     *
     */
    static void exitApp()
    {
	AppHelper.midlet.notifyDestroyed();

    }



    /**
     * A press above the buttons opens the ad link; other presses are passed to the buttons and the
     * touch region.
     *
     * @param x the x position of the pressed pointer
     * @param y the y position of the pressed pointer
     */
    protected final void pointerPressed(int x, int y) {
	// If the press is above the top of the buttons
	if (y < leftButton.getY()) {
		// If a link exists, open it
		if (linkUrl != null)
			AppHelper.openUrl(linkUrl);
		repaint();
		return;
	}

	leftButton.handlePointer(x, y);
	rightButton.handlePointer(x, y);
	adRegion.handleClick(x, y);
	repaint();
}

    /**
     * Downloads an image from a string representation of its URL
     *
     * @param url The URL of the image that is to be loaded
     *
     * @return the {@code Image} at that URL, or null on failure
     */
     private static Image downloadImage( String url )
    {

	   Image result = null;
	try
	{

	    String content =  fetchText(url);
	    
	
	    System.out.println("image data response is "+content +"data received endi");
	    // fetchText made one char of each byte: each char is turned back into its byte.
	    byte[] data = new byte[content.length()];
	    for (int k = 0; k < data.length; k++) data[k] = (byte) content.charAt(k);
	    result =  Image.createImage(data,0,data.length);
	    
	}

	catch( Exception e ){e.printStackTrace();}


	return( result );
    }


     /**
      * Reads the body of the given URL as text, following redirects.
      */
     static String   fetchText(String url)
     {
    	    StringBuffer mainBuffer = new StringBuffer();
   		HttpConnection connection=null;
		InputStream in = null;
		int resp=-1;
	try{
    		  String location = null;
    		  boolean checkRedirect=true;
    		  while(checkRedirect)
    		  {
    			  // Each pass opens the current url; after a redirect it is the Location header
    			  // value.
    			  connection =  (HttpConnection)Connector.open(url);
    			  
    			  checkRedirect =true;
    			  resp = connection.getResponseCode();
    			
    			 // Follow redirects until a final response is received
    			 if(resp==HttpConnection.HTTP_MOVED_TEMP|| resp==HttpConnection.HTTP_MOVED_PERM||resp==HttpConnection.HTTP_TEMP_REDIRECT)
    			 {
    				 try{
    				 location = connection.getHeaderField("Location");
    				 }catch(Exception headerEx){}
    				 url = location;
    			   try{
    			      in.close();
    			  }catch(Exception closeEx){}
    			  try{
    			      connection.close();
    			  }catch(Exception closeEx){}
    			 }
    			 else{checkRedirect =false;
    			 }
    		  }
    		  in=connection.openInputStream();
    		  System.out.println("inside 4");
    		 
    		 long respLen=connection.getLength();
    		    	if(respLen!=-1)
    		    	{
    		    		 // With a known length, exactly respLen reads are made; reads returning -1
    		    		 // add nothing.
    		    		 for ( int j = 0; j<respLen;j++)
    					 {
    					   int c = in.read();
    					   if(c !=-1){
    					        // Each byte becomes one char, so the text holds one char per byte
    					        // read.
    					        mainBuffer.append( ( char ) c );
    					   } 
    					   }
    		    	}
    		    	else
    		    	{
    		    		int ch;
    					      while ((ch = in.read()) != -1) {
    					    		in.available();
    					        mainBuffer.append( (char) ch );
    					   } 
    		    	}
    } catch(Exception e){ }
	finally{
		
		// Each is closed on its own, so a missing stream does not keep the connection open.
		try{
		    in.close();
		}catch(Exception closeEx){}
		try{
		    connection.close();
		}catch(Exception closeEx){}
		
		}
	
	return mainBuffer.toString();
     }

/**
 * Splits an optional click tag off the URL, downloads the image and starts click tracking if a
 * tag was found.
 *
 * @param imageUrl the image URL, optionally followed by a click tag
 *
 * @return the downloaded {@code Image}
 */
    public static  Image loadImage( String imageUrl ) throws IOException
    {
    	// tag ends up as the index of the first 'm' of the marker.
    	int tag = 0,i,pos;

    	boolean found = false;
    	// Search the URL for the "mmittag" marker
    	for(i = 0;i < imageUrl.length();i++)
    	{
    	    pos = i;
    	    try{
    	    // Matches the seven characters of "mmittag"; near the end of the string charAt throws,
    	    // which only clears found for that position.
    	    if( imageUrl.charAt(pos++) == 'm'
    		    && imageUrl.charAt(pos++) == 'm'
    		    && imageUrl.charAt(pos++) == 'i'
    		    && imageUrl.charAt(pos++) == 't'
    		    && imageUrl.charAt(pos++) == 't'
    		    && imageUrl.charAt(pos++) == 'a'
    		    && imageUrl.charAt(pos) == 'g' ){tag = i; found = true;break;}
    	    }
    	    catch(IndexOutOfBoundsException exception){found = false;}
    	}

    	// If a click tag is found
    	if( found )
    	{
    	    // Split the string into the click URL and the image URL
    		clickUrl = imageUrl.substring (tag+7, imageUrl.length());
    		imageUrl = imageUrl.substring(0,tag);

    	}
    	
    	

    	System.out.println("found or not"+found);

    	Image image =  downloadImage(imageUrl);

	if(found)
	{
	    // Click tracking starts only after the image download returns, and only when a marker was
	    // found.
	    Thread trackingLoader = new Thread(new ClickTrackerTask());
	    trackingLoader.start();
	}


    	return image;	
    }



    /**
     * Downloads the banner and scales it to fit the screen
     *
     * @return the scaled {@code Image} of the given URL
     */
    static  Image loadScaledBanner( String imageUri ) throws IOException
    {
      Image ad = loadImage(imageUri);
      try{

       // On wide screens the banner is stretched or shrunk to the full screen width, and its
       // height changes by the same truncated percentage.
       if(isWideScreen&&ad!=null){
    	   if(ad.getWidth()<AppHelper.getScreenWidth()){
    		int targetHeight;   
    		// Example: width 200 on a 240 screen gives (40 * 100) / 200 = 20 percent, so a height
    		// of 50 becomes 60.
    		int addedPercent = (AppHelper.getScreenWidth()-ad.getWidth())*100/ad.getWidth();
    	   targetHeight = ad.getHeight()+((ad.getHeight()*addedPercent)/100);
    	   // The enlarged height never exceeds the screen height.
    	   if(targetHeight > AppHelper.getScreenHeight())targetHeight = AppHelper.getScreenHeight();
    	   ad = TouchRegion.scaleImage(ad,AppHelper.getScreenWidth(),targetHeight);
    	   }
    	   else{
    		   int targetHeight;   
        		// Example: width 300 on a 240 screen gives (60 * 100) / 300 = 20 percent, so a
        		// height of 60 becomes 48.
        		int addedPercent = (ad.getWidth()-AppHelper.getScreenWidth())*100/ad.getWidth();
        		
        		
        		targetHeight = ad.getHeight()-((ad.getHeight()*addedPercent)/100);
    		   ad = TouchRegion.scaleImage(ad,AppHelper.getScreenWidth(),targetHeight);
    	   }
    	   
       }    else if(ad!=null&&ad.getHeight()>(AppHelper.getScreenHeight()*25)/100){
       
    	   if(ad.getHeight()<AppHelper.getScreenHeight()){
    	   // The percentage is taken against the screen height, e.g. 100 pixels on a 320 screen
    	   // gives (220 * 100) / 320 = 68, and the width grows by 320 * 68 / 100 = 217.
    	   int addedPercent = (AppHelper.getScreenHeight()-ad.getHeight())*100/AppHelper.getScreenHeight();
    	   ad = TouchRegion.scaleImage(ad,ad.getWidth()+(AppHelper.getScreenHeight()*addedPercent)/100,AppHelper.getScreenHeight());
    	   }
    	   else
    	   {
    		   // A banner at least as tall as the screen becomes a square with the screen height
    		   // as both sides.
    		   ad = TouchRegion.scaleImage(ad,AppHelper.getScreenHeight(),AppHelper.getScreenHeight());
    	   }
       }

      }catch(Exception e){}

       	    
       return ad;
       }


    /**
     * Shows the user that an internet connection is required, with an "Exit" option.
     *
     */
    private  void showNoInternetAlert(){
	overlay.stopAnimation();
	RecordStoreHelper helper = new RecordStoreHelper( this );
	String title = "";
	String text = "Internet Connection required for free file" ;
	String exitLabel = "Exit";

	Alert alert = new Alert(title);
	alert.setString(text);
	alert.addCommand(new Command( exitLabel ,Command.OK , 0 ));

	alert.setTimeout( Alert.FOREVER );

	alert.setCommandListener(new AlertListener( exitLabel , helper ));

	AppHelper.getDisplay().setCurrent(alert);
    }

    /**
     * Requests the given URL and returns the response body. On failure the progress indicator is
     * released and the ad is closed.
     *
     * @param url the server request URL provided by {@code buildAdUrl()}
     *
     * @return the response received, or null
     */
    private  String  fetchResponse( String url) throws IOException
    {
    
    	HttpConnection http = null;
    String requestResult = null	;
    DataInputStream in = null;
	int length;
	boolean failed = false;
    	    try {
    	    	System.out.println(url);
    	    	// Only a 200 response is read; other codes leave the result null.
    	    	if(((http = (HttpConnection) Connector.open(url)) != null ) && http.getResponseCode() == HttpConnection.HTTP_OK ) {
    	    		length = (int) http.getLength();
    	    		in = new DataInputStream( http.openInputStream() );
    	        		  byte[] body = readBytes( in, length );
    	        		  requestResult = new String(body); 
    	    	}
    	    	}
    	catch( SecurityException ex )
    	{
    	    	    showNoInternetAlert();
    	    	}
    	    	catch( ConnectionNotFoundException ex )
    	    	{
    	    	    System.out.println("Connection not found");
    	    	    failed = true;
    	    	}
    	    	catch( NegativeArraySizeException e){
    		  failed = true;
    	}

    	catch( NullPointerException e){
		  failed = true;
    	    	}
    	    	    	catch(StringIndexOutOfBoundsException e){
    	    	    		failed = true;
    	    	    	}
    	
		    	catch( IOException ex )
		    	{
		    		// No connection opened at all counts as not found, like ConnectionNotFoundException.
		    		if(http == null) failed = true;
		    		else if(http.getResponseCode()==-1)
		    		{
		    	    showNoInternetAlert();
		    		}
		    		
		    	}
    	    	    	
    	    	 catch(IllegalArgumentException arg){
    	    		 System.out.println("Connection not found");
    	    		 failed=true;
    	    	 }
    	    	 finally {
    	    			 // 404, 408 and 500 responses, like the exceptions that set failed, release
    	    			 // the indicator and close the ad.
    	    			 if(http != null && http.getResponseCode()==HttpConnection.HTTP_INTERNAL_ERROR) failed = true;
    	    			 System.out.println("Here received");
    	    			 if(http == null)System.out.println("http is null");
    	    			 else System.out.println("http  is not null"+http.getResponseCode());
    	    			 if(http != null && http.getResponseCode()==HttpConnection.HTTP_OK){System.out.println("Connection is  OK");}
    	    			 else if(http != null && (http.getResponseCode()==HttpConnection.HTTP_NOT_FOUND||http.getResponseCode()==HttpConnection.HTTP_CLIENT_TIMEOUT||http.getResponseCode()==HttpConnection.HTTP_INTERNAL_ERROR))	 
    	    			 {
    	    				 failed = true;
    	    			 }
    	    			 if( http != null ) http.close();
    	    			 if( in != null ) in.close();
     
    	    		    	 // On failure the indicator is released first so that closeAd does not
    	    		    	 // return early while it is still running.
    	    		    	 if(failed)
    	    		    	 {
    	    		    		 overlay.stopAnimation();
    	    		    		 closeAd();
    	    		    	 }
    	    }
    	    	
    	    		
    	    	    return requestResult;
       }

    /**
     * Reads exactly {@code length} bytes from the stream, or all of it when the length is -1,
     * growing the buffer as data arrives.
     */
    private static byte[] readBytes( InputStream in, int length ) throws IOException
    {
	// A length of -1, as reported when the server sends no length, reads to the end of the stream.
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	byte[] chunk = new byte[1024];
	int remaining = length < 0 ? Integer.MAX_VALUE : length;
	// read may return fewer bytes than asked, so the loop runs until exactly length bytes are
	// collected.
	while( remaining > 0 )
	{
	    int n = in.read( chunk, 0, Math.min( chunk.length, remaining ) );
	    // A stream that ends before the given length throws instead of returning a short array.
	    if( n == -1 && length < 0 ) break;
	    if( n == -1 ) throw new EOFException();
	    out.write( chunk, 0, n );
	    remaining -= n;
	}
	return out.toByteArray();
    }

    /**
     * Builds the ad request URL from the device, screen and application state.
     *
     * @return the ad request URL, or null on failure
     */
    public static  String buildAdUrl()
    {
	String adUrl = null;

	try {
	    String buttonColor = null;
		System.out.println("value "+buttonColor);

      String imei = System.getProperty("com.nokia.mid.imei");

		System.out.println("Inside 5");
		String packageName = AppHelper.midlet.getAppProperty("MIDlet-Name");
		System.out.println("Inside 6");
		packageName = packageName.replace(' ','_');



		/**
		 * Size of the screen in pixels
		 */
		String width = String.valueOf( AppHelper.getScreenWidth() ) , height = String.valueOf( AppHelper.getScreenHeight() );
		// Swap the values unless the screen is wide
		if(isWideScreen )
		{
			    width = String.valueOf( AppHelper.getScreenWidth() );
			    height = String.valueOf( AppHelper.getScreenHeight() );
		} else {
			    width = String.valueOf( AppHelper.getScreenHeight() );
			    height = String.valueOf( AppHelper.getScreenWidth() );
		}

	    String hostName = "http://www.ads.example/adsserver/j2me/get_largebanner_j2me.aspx";

		String currentTime = Long.toString( System.currentTimeMillis() );

		
		
		// Assemble a series of strings into a full ads URL
	    StringBuffer adRequest = new StringBuffer().append( hostName ).append( "?" ).append( "imei=" ).append( imei )
			.append( "&" ).append( "packagename=" ).append( packageName )
			.append( "&" ).append( "md=" ).append(AppState.statusCode)
			.append( "&" ).append( "width=" ).append( width )
			.append( "&" ).append( "height=" ).append( height )
			.append( "&" ).append( "time=" ).append( currentTime )
			.append( "&" ).append( "adsstatus=" ).append( AppState.adsStatus )
			.append( "&" ).append( "client=" ).append( 100 )
			.append( "&" ).append( "id=" ).append( AppState.trackingId ).append( "&api=2" )
			.append( "&" ).append( "bcode=" ).append( AppHelper.bCode  )
			.append( "&" ).append( "ua=" ).append( userAgent )
			.append( "&" ).append( "pos=" ).append( adsAllowed ?
				/* -1 while ads are allowed */
				-1 : /* Otherwise -2 without a return canvas, else the next request number */
				returnCanvas == null ? -2 : ++requestCounter );


	    adUrl = adRequest.toString();
	    System.out.println( "URL " + adUrl );

	} catch( Exception ex ){}
	return adUrl;
    }

    /**
     * Replaces every occurrence of a pattern within a string.
     *
     * @param str the {@code String} that should be edited
     * @param pattern the characters to be matched
     * @param replace the characters used to replace the pattern
     *
     * @return the edited string
     */
    static String replaceAll(String str, String pattern, String replace) {
        StringBuffer result = new StringBuffer();
        int i = 0;
        // str is cut after each match, so the search always restarts from the remaining text.
        while((i = str.indexOf(pattern)) != -1) {
            result.append(str.substring(0, i) + replace);
            str = str.substring(i + pattern.length());
        }
        result.append(str);
        return result.toString();
    }


     /**
      * Requests the ad data from the given URL and parses the response.
      *
      * @param adRequestUrl the ad request URL built by {@code buildAdUrl()}
      */

     public final void loadAdData( String  adRequestUrl )
    {
	// The helper thread starts before the request, which then runs on the calling thread.
	Thread loadThread = new Thread( new DelayedStartTask( this ) );
	loadThread.start();

	try
	{
				String response;
			    if((response = fetchResponse(adRequestUrl))!=null)
			    	parseAdResponse(response);
		} catch( java.io.IOException iex ) {iex.printStackTrace();

		}
    }




    /**
     * Parses the "<br/>" separated server response into the link, image URL and state values,
     * then loads the banner.
     *
     * @param response The response passed in from {@code loadAdData}.
     */

    private void parseAdResponse( String response )
    {
    	this.repaint();
    	
     // A trailing "<br/>" is appended so that the last field is closed like the others, e.g.
     // "a<br/>b" yields separators at 1 and 6.
     String data =  response+"<br/>";
    System.out.println("data is "+data);
	try
	{
	    // Stop five characters before the end so that the pos + 4 lookups below stay in range; the
	    // appended "<br/>" still matches at exactly that last position.
	    int last = data.length() - 4;
	    int count = 0;
	    // Holds at most ten separators; more than that throws ArrayIndexOutOfBoundsException,
	    // which closes the ad below.
	    int[] breaks = new int[10];
	    System.out.println("here 1 "+data);
	    // Record the position of every "<br/>" separator
	    for( int pos = 0 ; pos < last ; pos++ )
	    {
		if( data.charAt(pos) == '<' && data.charAt(pos + 1) == 'b' && data.charAt(pos + 2) == 'r'
			&& data.charAt(pos + 3) == '/' && data.charAt(pos + 4) == '>' )
		{
		    breaks[count++] = pos;
		    System.out.println("Index "+pos);
		}
	    }
	    System.out.println("counter 2 "+count);
	    // The full form needs link, image URL, status, state and value fields, which are read
	    // through breaks[4].
	    if( count > 4 )
	    {
		System.out.println("Required server state"+last);
		linkUrl = data.substring(0, breaks[0]);
		imageUrl = data.substring(breaks[0] + 5, breaks[1]);
		String status = data.substring(breaks[1] + 5, breaks[2]);
		String state = data.substring(breaks[2] + 5, breaks[3]);
		String value = data.substring(breaks[3] + 5, breaks[4]);
		// The state field must have at least eight characters, or StringIndexOutOfBoundsException
		// closes the ad.
		String stateDigits = state.substring(0, 8);
		AppState.statusCode = status;
		if( AppState.containsAppCode(state) ) AppState.adsStatus = 0;
		else AppState.adsStatus = 1;
		AppState.pollSeconds = Integer.parseInt(value);
		// Each flag is one decimal digit, e.g. the character '1' gives 1.
		AppState.launchMode = stateDigits.charAt(0) - '0';
		AppState.startMode = stateDigits.charAt(1) - '0';
		AppState.stage = stateDigits.charAt(2) - '0';
		// The last flag is only ever overwritten while it still holds 1.
		if( AppState.loadMode == 1 ) AppState.loadMode = stateDigits.charAt(7) - '0';
		// A first flag of 0 is stored as -1 and ends the ad at once, without waiting for the
		// banner.
		if( AppState.launchMode == 0 )
		{
		    AppState.launchMode = -1;
		    if( AppState.loadMode == 1 ) SettingsStore.save();
		    overlay.stopAnimation();
		    closeAd();
		}
	    }
	    else
	    {
		linkUrl = data.substring(0, breaks[0]);
		imageUrl = data.substring(breaks[0] + 5, breaks[1]);
	    }
	}
	catch( NullPointerException e ) { overlay.stopAnimation(); closeAd(); }
	catch( ArrayIndexOutOfBoundsException e ) { overlay.stopAnimation(); closeAd(); }
	catch( StringIndexOutOfBoundsException e ) { overlay.stopAnimation(); closeAd(); }
	catch( IllegalArgumentException e ) { overlay.stopAnimation(); closeAd(); }

	// A rejected answer releases the indicator first, as fetchResponse does, so closeAd returns to
	// the wrapped screen instead of ending the MIDlet. The banner download still runs after it,
	// using whatever imageUrl currently holds.
	try
	{
	    System.out.println("Inside1"+imageUrl);
	    bannerImage = loadScaledBanner(imageUrl);
	    System.out.println("Inside2");
	    SettingsStore.save();
	    System.out.println("Inside3");
	}
	catch( IOException e )
	{
	    e.printStackTrace();
	}
	overlay.stopAnimation();
	// A failed download or failed scaling leaves no banner, so the ad is closed rather than shown
	// empty.
	if( bannerImage == null ) closeAd();
	repaint();
    }

    /**
     * Closes the ad: exits the MIDlet when there is no return canvas, otherwise shows the return
     * canvas, clears the banner and starts a new fetch. Does nothing while busy or while the
     * progress indicator is running.
     */
    final void closeAd( )
    {
	System.out.println("Inside 11");
	
	// While busy, closing is ignored; showNotify clears the flag.
	if (busy) return;
	
	System.out.println("Inside 1q");
	// Closing while ads are still allowed and the indicator runs ends the MIDlet.
	if( adsAllowed && overlay != null && overlay.isRunning() ) {

	    AppHelper.midlet.notifyDestroyed();


	}
	    System.out.println("Inside 13");
	    // A running indicator otherwise blocks closing.
	    if(overlay != null && overlay.isRunning())
	    {
	    	System.out.println("Inside 14");
	    
	    
	     return;
	     
	    }
	    
	    else{
		
	    	System.out.println("Inside 15");
	    
	    
	    if( returnCanvas == null ){
		// If no return canvas, and the overlay is not running, exit the MIDlet
		if( overlay != null ){if(!overlay.isRunning())AppHelper.midlet.notifyDestroyed();}
		else AppHelper.midlet.notifyDestroyed();
	    }
	    else { // If there is a return canvas, don't exit the application
		// Ads are switched off before the next fetch, so buildAdUrl then sends a pos other than
		// -1.
		adsAllowed = false;
		exiting = true;
		AppHelper.getDisplay().setCurrent(returnCanvas);
		// Clear the banner image
			bannerImage=null;
		System.gc();
		linkUrl = null;
	              // A new fetch starts each time the ad closes into the return canvas.
	              new AdFetcher();
	    }
	    }
	System.gc();
	System.out.println("On exit");

    }

    public final void openBuyPage( int mode )
    {
	AppHelper.openUrl("http://www.ads.example/buyapps/buyapps.aspx?id="+AppState.trackingId+"&client=100"+"&platform=j2me&"+"adsstatus="+AppState.adsStatus);					  
    }
  

    /**
     * Releases any resources associated with {@code overlay}, and sets it to null
     */
    public static void releaseOverlay()
    {
	// Safe to call repeatedly; after the first call overlay is null and nothing happens.
	if( overlay != null )
	{
	    overlay.stopAnimation();
	    overlay = null;
	    System.gc();

	}
    }

	/**
	 * @return the clickUrl
	 */
	static String getClickUrl() {
		return clickUrl;
	}
    

    static Canvas getReturnCanvas() {

	return returnCanvas ;

    }
}
