package app.layer;

/** A layer that a BoundsResolver returns for a LayerSpec. */
public interface Layer {
}
