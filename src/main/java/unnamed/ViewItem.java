package unnamed;

/**
 * One row of a list, as high as getHeight gives.
 */
public interface ViewItem{
    /**
     * Heights are read again on every paint, tap and fling, so a change takes effect at the next
     * one.
     */
    int getHeight();
}
