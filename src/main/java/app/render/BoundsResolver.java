/*
 * Resolves a layer from its spec and a mask rectangle.
 */
package app.render;

import android.graphics.Rect;

import app.layer.Layer;
import app.layer.LayerSpec;

public interface BoundsResolver {
    Layer get(LayerSpec spec, Rect maskRect);
}
