package unnamed;

/**
 * No-argument soft-key handler, run when its command fires.
 */
public abstract interface Action{
    void show();
}
