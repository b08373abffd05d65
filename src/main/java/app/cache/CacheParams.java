package app.cache;

/** The parameters of a cache, supplied to CacheFactory. */
public interface CacheParams {
}
