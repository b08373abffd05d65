package app.cache;

/** A source of values by key, as made by CacheFactory. */
public interface DataSource<K, V> {

    /** Is told about the keys of a DataSource. */
    interface Subscriber<K> {
    }
}
