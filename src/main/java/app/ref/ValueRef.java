package app.ref;

/** A reference to a value held by a MemoryCache. */
public interface ValueRef<V> {
}
