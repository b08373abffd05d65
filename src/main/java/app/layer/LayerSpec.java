package app.layer;

/** Describes the layer a BoundsResolver looks up. */
public interface LayerSpec {
}
