/*
 * Animation thread for a LoadingIndicator. While the indicator reports running, it cycles the
 * frame through 0 to 3, repaints the canvas and waits 200 ms.
 */
package unnamed;

final class RepaintLoop
    implements Runnable
{
    private final LoadingIndicator view;

    RepaintLoop(LoadingIndicator view){
        this.view = view;
    }

    public final void run(){
        while (LoadingIndicator.checkRunning(this.view)){
            LoadingIndicator.advanceFrame(this.view);
            // Frame 3 advances to 4 and is reset to 0, so a full cycle takes about 800 ms.
            if(LoadingIndicator.currentFrame(this.view) >= 4){
            LoadingIndicator.resetFrame(this.view, 0);}
            LoadingIndicator.getCanvas(this.view).repaint();
            AppHelper.sleep(200);
        }
    }
}
