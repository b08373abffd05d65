package app.shape;

/** A background drawable that draws an elevation overlay, as set by ElevationHelper. */
public interface ElevatedDrawable {
    boolean isElevationOverlayEnabled();

    void setParentAbsoluteElevation(float parentAbsoluteElevation);

    void setElevation(float elevation);
}
