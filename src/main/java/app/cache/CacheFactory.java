/*
 * Builds a data source mapping cache keys to image references from lazily supplied cache
 * parameters, a cache config, a trim strategy and a subscriber.
 */
package app.cache;

import app.cachekey.CacheKey;
import app.image.ImageRef;
import app.memory.CacheConfig;
import app.util.ValueSupplier;

public interface CacheFactory {

    DataSource<CacheKey, ImageRef> create(
        ValueSupplier<CacheParams> parameter,
        CacheConfig cacheConfig,
        MemoryCache.TrimStrategy trimStrategy,
        DataSource.Subscriber<CacheKey> subscriber
    );

}
