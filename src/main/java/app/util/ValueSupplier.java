package app.util;

/** Supplies a value on demand, for CacheFactory's cache parameters. */
public interface ValueSupplier<T> {
}
