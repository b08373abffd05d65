package app.image;

/** A reference to a decoded image held by a cache. */
public interface ImageRef {
}
