package unnamed;

/**
 * Plain holder for a title string and a body string, with public fields.
 */
public final class StringPair{
    public String body;
    public String title;
}
