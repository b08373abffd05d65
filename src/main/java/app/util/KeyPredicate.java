package app.util;

/** Selects cache keys, for MemoryCache.contains and removeAll. */
public interface KeyPredicate<K> {
}
