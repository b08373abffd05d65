/*
 * Keyed in-memory cache contract that hands values out as ValueRef wrappers, can be queried or
 * cleared by key or predicate, and can be shrunk under memory pressure.
 */
package app.cache;

import com.facebook.common.memory.MemoryTrimType;

import app.cachekey.Dumpable;
import app.memory.Trimmable;
import app.ref.ValueRef;
import app.util.KeyPredicate;

public interface MemoryCache<K, V> extends Trimmable, Dumpable {

    ValueRef<V> cache(K key, ValueRef<V> valueRef);

    boolean contains(K key);

    boolean contains(KeyPredicate<K> predicate);

    ValueRef<V> get(K key);

    int getCount();

    @Override
    String getDebugData();

    int getSizeInBytes();

    void probe(K key);

    int removeAll(KeyPredicate<K> predicate);

    @Override
    void trim(MemoryTrimType trimType);

    /**
     * Maps a memory trim type to the ratio used when trimming the cache.
     */
    public interface TrimStrategy {

        double getTrimRatio(MemoryTrimType trimType);

    }

}
