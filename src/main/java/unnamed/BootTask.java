/*
 * Runnable that makes its AdCanvas load ad data from the URL built by AdCanvas.buildAdUrl().
 */
package unnamed;

final class BootTask
    implements Runnable
{
    private final AdCanvas owner;

    BootTask(AdCanvas owner){
        this.owner = owner;
    }

    public final void run(){
        try{
            System.out.println("Inside 4");
            // These three runtime exceptions end the task silently. Any other exception propagates
            // and ends the thread.
            this.owner.loadAdData(AdCanvas.buildAdUrl());
        } catch (ArrayIndexOutOfBoundsException e){
            return;
        } catch (NullPointerException e){
            return;
        } catch (StringIndexOutOfBoundsException e){
            return;
        }
    }
}
