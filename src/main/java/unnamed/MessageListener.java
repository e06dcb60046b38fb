package unnamed;

/**
 * Receives the text a fetch read, or "0" when it failed.
 */
public interface MessageListener{
    /**
     * A fetched text of exactly "0" cannot be told apart from a failure.
     */
    void handleMessage(String message);
}
