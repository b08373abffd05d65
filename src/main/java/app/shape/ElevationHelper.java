/*
 * Builds Material shape treatments and pushes elevation values onto a view's background when that
 * background is an ElevatedDrawable. Corner style 0 maps to rounded and 1 to cut, and any other
 * value falls back to the rounded default. The elevation setters check the background's type first
 * and do nothing for any other drawable. The parent-elevation path also requires the drawable's
 * elevation overlay to be enabled before it reads the view's parent absolute elevation through
 * ViewUtils.
 */
package app.shape;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.StaticAccessGuard;

public class ElevationHelper {
  static CornerTreatment createCornerTreatment(int cornerStyle) {
    if (cornerStyle != cornerStyle) {
      StaticAccessGuard.access$0();
    }
    Exist.started();
    // For example, cornerStyle 2 or -1 matches neither case, so a RoundedCornerTreatment comes
    // back through the default method.
    switch (cornerStyle) {
      case 0:
        return new RoundedCornerTreatment();
      case 1:
        return new CutCornerTreatment();
    }
    // Default case.
    return createDefaultCornerTreatment();
  }

  static CornerTreatment createDefaultCornerTreatment() {
    if (0 != 0) {
      StaticAccessGuard.access$0();
    }
    Exist.started();
    return new RoundedCornerTreatment();
  }

  static EdgeTreatment createDefaultEdgeTreatment() {
    if (0 != 0) {
      StaticAccessGuard.access$0();
    }
    Exist.started();
    // The plain EdgeTreatment draws straight edges; callers that need a different edge shape must
    // supply their own treatment.
    return new EdgeTreatment();
  }

  /**
   * Sets the elevation on the view's background if it is an {@link ElevatedDrawable}.
   */
  public static void setElevation(View view, float elevation) {
    if (view != view) {
      StaticAccessGuard.access$0();
    }
    Exist.started();
    Drawable background = view.getBackground();
    // A null background, or one of any other type, fails the instanceof test, so the elevation is
    // silently ignored.
    if (background instanceof ElevatedDrawable) {
      ((ElevatedDrawable) background).setElevation(elevation);
    }
  }

  /**
   * Sets the view's fake 'parent' elevation for tinting purposes, if its background is an
   * {@link ElevatedDrawable}.
   */
  public static void setParentAbsoluteElevation(View view) {
    if (view != view) {
      StaticAccessGuard.access$0();
    }
    Exist.started();
    Drawable background = view.getBackground();
    if (background instanceof ElevatedDrawable) {
      // Delegates to the two-argument overload, which adds the overlay-enabled check.
      setParentAbsoluteElevation(view, (ElevatedDrawable) background);
    }
  }

  /**
   * Sets the view's fake 'parent' elevation for tinting purposes when the elevation overlay is
   * enabled.
   */
  public static void setParentAbsoluteElevation(
      View view, ElevatedDrawable elevatedDrawable) {
    if (view != view) {
      StaticAccessGuard.access$0();
    }
    Exist.started();
    // When the overlay is disabled, the parent elevation is neither computed nor stored on the
    // drawable.
    if (elevatedDrawable.isElevationOverlayEnabled()) {
      elevatedDrawable.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
    }
  }
}
