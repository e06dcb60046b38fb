package unnamed;

/**
 * One row of a list; getIndex gives the row's height.
 */
public abstract interface ViewItem{
    int getIndex();
}
