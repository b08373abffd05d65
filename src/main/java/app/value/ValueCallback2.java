package app.value;

/** A callback that supplies a value for a key path. */
public interface ValueCallback2<T> {
}
