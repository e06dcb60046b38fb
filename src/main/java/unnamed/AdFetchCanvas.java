/*
 * Shows a loading animation while a text resource is fetched over a connection, then hands the
 * result to a MessageListener. The first showNotify after construction, or after a finished load,
 * creates a LoadingIndicator, starts it and launches an AdLoaderTask thread. paint draws that
 * indicator's progress. loadAds reads the whole response, stops the indicator and passes either
 * the text or "0" to the callback.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas shown while the ad text is fetched. Displays a loading
 * indicator while the connection request resolves, then forwards the
 * response to the supplied MessageListener.
 */
public final class AdFetchCanvas
    extends GameCanvas
{
    private String adUrl = "http://promo.example/promo/j2me/block/TalkingCatMadamEngish.txt";
    private MessageListener callback;
    /**
     * Volatile because it is read in showNotify and reset by loadAds, which may run on another
     * thread. True means the next showNotify starts a fresh load.
     */
    private volatile boolean firstShow;
    private LoadingIndicator overlay = null;

    public AdFetchCanvas(String adUrl, MessageListener callback) throws IOException {
        // True suppresses game-key events for this GameCanvas.
        super(true);
        this.firstShow = true;
        System.out.println("Inside HTTp handler sdfasfsadf");
        this.adUrl = adUrl;
        this.callback = callback;
        setFullScreenMode(true);
    }

    public final void loadAds() {
        System.out.println("Check Ads Provider");
        StringBuffer data = new StringBuffer();
        InputStream in = null;
        StreamConnection connection = null;
        // Set only when the read loop reaches end of stream. Any failure leaves it false, so the
        // callback gets "0" instead of partial text.
        boolean isValidDataAvailable = false;
        try {
            connection = (StreamConnection) Connector.open(this.adUrl);
            in = connection.openInputStream();
            int ch;
            // Each byte becomes one char with no charset decoding, and newlines are dropped: bytes
            // "12\n34" give "1234". An empty response still counts as valid and yields "".
            while((ch = in.read()) != -1) {
                if(ch != '\n') {
                    data.append((char)ch);
                }
            }
            isValidDataAvailable = true;
        } catch(IOException e) {
            // reported once, below
        } catch(SecurityException e) {
            // reported once, below
        } catch(Throwable t) {
            System.out.println(t.toString());
            System.out.println("Finally Executed1");
        } finally {
            System.out.println("Finally Executed");
            if(connection != null) {
                try {
                    connection.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        String text = data.toString();
        System.out.println("Received Data"+text);
        // Lets the next showNotify start another load.
        firstShow = true;
        
        if(overlay != null) {
            overlay.stopAnimation();
        }
        if(isValidDataAvailable) {
            callback.handleMessage(text);
        } else {
            callback.handleMessage("0");
        }
        System.gc();

    }

    /**
     * Clearing firstShow here means repeated show events during a load do not start a second
     * loader thread.
     */
    public final void showNotify() {
        if(this.firstShow) {
            this.overlay = new LoadingIndicator(this);
            this.overlay.startAnimation();
            Thread dataLoader = new Thread(new AdLoaderTask(this));
            dataLoader.start();
            this.firstShow = false;
        }
    }

    public final void paint(Graphics g) {
        if(this.overlay != null) {
            this.overlay.drawProgress(g);
        }
    }
}
