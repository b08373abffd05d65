/*
 * Reports the byte size of a cached value for size-based accounting.
 */
package app.cache;

public interface ValueSizer<V> {

    int getSizeInBytes(V value);

}
