package unnamed;

/** Empty marker interface. */
public abstract interface Marker{}
