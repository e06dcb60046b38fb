package unnamed;

/**
 * Receives the id of the button or region that was pressed.
 */
public abstract interface ResponseHandler{
    void onResult(int id);
}
