package unnamed;

/** Empty marker interface for what AudioPlayer plays sounds for. */
public abstract interface Clickable{}
