package unnamed;

/**
 * Receives the id of the button or region that was pressed.
 */
public interface ResponseHandler{
    /**
     * SoftKeyButton passes the id it was built with.
     */
    void onResult(int id);
}
