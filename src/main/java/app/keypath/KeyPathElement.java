/*
 * Callback contract for elements that match key paths and accept value callbacks.
 */
package app.keypath;

import java.util.List;

import app.value.ValueCallback2;

public interface KeyPathElement {
    <T> void addValueCallback(T t, ValueCallback2<T> valueCallback2);

    void resolveKeyPath(KeyPath keyPath, int i, List<KeyPath> list, KeyPath keyPath2);
}
