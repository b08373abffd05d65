package app.shape;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Interface for a Drawable that has ShapeAppearanceModel information.
 */
public interface ShapeAppearanceHolder {

  /** Returns the ShapeAppearanceModel of the drawable. */
  ShapeAppearanceModel getShapeAppearanceModel();

  /**
   * Sets new ShapeAppearanceModel to a drawable that uses shape appearance model.
   */
  void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
