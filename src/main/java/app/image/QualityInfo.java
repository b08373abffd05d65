package app.image;

/**
 * Quality level of an image, with checks for good-enough and full quality.
 */
public interface QualityInfo {

  /** Returns the quality of an image. */
  int getQuality();

  /*
   * Returns whether the image is of good enough quality to display.
   *
   * @return whether an image is of good enough quality
   */
  boolean isOfGoodEnoughQuality();

  /*
   * Returns whether the image is of full quality.
   *
   * @return whether an image is of full quality
   */
  boolean isOfFullQuality();
}
