package app.cachekey;

/** The key of a cached image. */
public interface CacheKey {
}
