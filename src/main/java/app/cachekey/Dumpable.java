package app.cachekey;

/** Something that describes its state for debugging. */
public interface Dumpable {
    String getDebugData();
}
