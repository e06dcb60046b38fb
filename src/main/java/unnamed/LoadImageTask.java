/*
 * Runnable that loads AdCanvas.imageUrl through an AdFetcher and then calls
 * AdBootstrap.initialize().
 */
package unnamed;

import java.io.IOException;

final class LoadImageTask
    implements Runnable
{
    private final AdFetcher fetcher;

    LoadImageTask(AdFetcher fetcher){
        this.fetcher = fetcher;
    }

    public final void run(){
        try{
            // The old image is dropped and collected first to free memory. An IOException skips
            // initialize.
            AdCanvas.bannerImage = null;
            System.gc();
            this.fetcher.loadImage(AdCanvas.imageUrl);
            AdBootstrap.initialize();
        } catch (IOException e){
            e.printStackTrace();
        }
    }
}
