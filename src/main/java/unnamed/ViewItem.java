package unnamed;

/**
 * One row of a list, as high as getHeight gives.
 */
public abstract interface ViewItem{
    int getHeight();
}
