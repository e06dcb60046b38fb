/*
 * Runnable that makes an AdFetcher load ads from AdCanvas.buildAdUrl(), and calls
 * AdFetcher.clearAds when one of the three caught runtime exceptions occurs.
 */
package unnamed;

final class LoadAdsTask
    implements Runnable
{
    private final AdFetcher fetcher;

    LoadAdsTask(AdFetcher fetcher){
        this.fetcher = fetcher;
    }

    public final void run(){
        try{
            // Other exceptions are not caught and end the thread without clearing.
            this.fetcher.loadAds(AdCanvas.buildAdUrl());
        } catch (ArrayIndexOutOfBoundsException e){
            AdFetcher.clearAds(this.fetcher);
        } catch (NullPointerException e){
            AdFetcher.clearAds(this.fetcher);
        } catch (StringIndexOutOfBoundsException e){
            AdFetcher.clearAds(this.fetcher);
        }
    }
}
