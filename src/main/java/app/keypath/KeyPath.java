package app.keypath;

/** A path of keys that a KeyPathElement resolves. */
public final class KeyPath {
}
