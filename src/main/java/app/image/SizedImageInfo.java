package app.image;

import java.util.Map;

/**
 * Metadata of an image.
 *
 * @see app.image.ImageInfo
 */
public interface SizedImageInfo extends ImageInfo {

  /** Returns the width of an image in pixels. */
  int getWidth();

  /** Returns the height of an image in pixels. */
  int getHeight();

  /** Returns extra information on an image. */
  @Override
  Map<String, Object> getExtras();

  /** Returns the quality information associated with an image. */
  QualityInfo getQualityInfo();
}
