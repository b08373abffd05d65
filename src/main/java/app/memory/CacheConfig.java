package app.memory;

/** The configuration a CacheFactory builds a cache from. */
public interface CacheConfig {
}
