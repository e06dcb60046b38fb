package unnamed;

/** Empty marker interface for what AudioPlayer plays sounds for. */
public interface Clickable{}
