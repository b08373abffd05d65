/*
 * Derives cache keys from an image request and caller context, with separate keys for bitmap,
 * encoded and postprocessed-bitmap entries.
 */
package app.cache;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;

import app.cachekey.CacheKey;

public interface CacheKeyFactory {

    CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext);

    /**
     * Variant that also receives a source URI, which the implementation can use to key the encoded
     * entry.
     */
    CacheKey getEncodedCacheKey(
        ImageRequest request, Uri sourceUri, Object callerContext
    );

    CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext);

    CacheKey getPostprocessedBitmapCacheKey(
        ImageRequest request, Object callerContext
    );

}
