package app.image;

import java.util.Map;

/** Metadata of an image. */
public interface ImageInfo {
    /** Returns extra information on an image. */
    Map<String, Object> getExtras();
}
