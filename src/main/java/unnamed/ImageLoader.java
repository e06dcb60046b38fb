/*
 * Loads the banner and main ad images named by the shared Flags URLs back into that Flags object
 * through AdCanvas.loadImage, but only when imageUrl is set. Every exception is swallowed, so
 * fields may stay null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class ImageLoader implements Runnable{
	/** Flags object reference */
	private final Flags owner;
	
	/**
	 * Creates an instance of the loader
	 * @param owner The owner flags instance
	 */
	 ImageLoader(Flags owner) {
			super();
			this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		if(this.owner.imageUrl != null) {
			try {
				// The banner loads first; if it throws, the main image is not attempted.
				this.owner.bannerImage = AdCanvas.loadImage(this.owner.bannerUrl);
				this.owner.image = AdCanvas.loadImage(this.owner.imageUrl);
				if(this.owner.image != null && this.owner.bannerImage != null) {
					System.out.println("Image Loaded");
				}
				
				return;
			}
			catch(IOException e) {
			}catch(NullPointerException e){
				
			}
			catch(IllegalArgumentException e){
				
			}
			catch(ArrayIndexOutOfBoundsException e){
				
			}
			catch(StringIndexOutOfBoundsException e){
				
			}
			catch(Exception e){
				
			}
		}
	}

}
