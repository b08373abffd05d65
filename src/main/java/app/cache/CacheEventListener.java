/*
 * Callback contract notified when a keyed cache lookup hits or misses and when a value is stored.
 */
package app.cache;

public interface CacheEventListener<K> {

    void onCacheHit(K key);

    void onCacheMiss(K key);

    void onCachePut(K key);

}
