package app.shape;

import android.graphics.RectF;

/** Calculates a corner size from the given bounds. */
public interface CornerSizeCalculator {
  /**
   * The size depends on bounds, so it must be recomputed whenever the bounds change.
   */
  float getCornerSize(RectF bounds);
}
