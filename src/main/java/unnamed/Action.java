package unnamed;

/**
 * No-argument soft-key handler, run when its command fires.
 */
public interface Action{
    /**
     * Takes no arguments, so an implementation keeps what it needs in its fields.
     */
    void show();
}
