/*
 * Timeout guard for an AdCanvas. After 20 seconds, if the shared loading overlay is still running,
 * it stops it and disables ads. It also resets stage and startMode to 0 and re-initializes
 * AdBootstrap, then shows the return canvas or exits when there is none.
 */
package unnamed;

final class DelayedStartTask
    implements Runnable
{
    private final AdCanvas owner;

    DelayedStartTask(AdCanvas owner){
        this.owner = owner;
    }

    public final void run(){
        try{
            Thread.sleep(20000L);

            // An overlay that is already stopped or was never created means loading ended in time,
            // so nothing is changed.
            if((AdCanvas.overlay == null) || (!AdCanvas.overlay.isRunning())){return;}
            AdCanvas.overlay.stopAnimation();
            this.owner.exiting = true;
            AdCanvas.busy = true;
            AppState.stage = 0;
            AppState.startMode = 0;
            AdBootstrap.initialize();
            AdCanvas.adsAllowed = false;

            if(AdCanvas.getReturnCanvas() == null){
                AppHelper.getMidlet().notifyDestroyed();
                return;}
            AppHelper.getDisplay().setCurrent(AdCanvas.getReturnCanvas());
        } catch (InterruptedException e){
            e.printStackTrace();
        }
    }
}
