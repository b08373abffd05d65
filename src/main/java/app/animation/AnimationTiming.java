/*
 * Contract for mapping elapsed time to animation frames, using -1 sentinels to mark a finished
 * animation or no further render time.
 */
package app.animation;

public interface AnimationTiming {
  int FRAME_NUMBER_DONE = -1;
  int NO_NEXT_TARGET_RENDER_TIME = -1;

  int getFrameNumberToRender(long uptimeMs, long targetRenderTimeMs);

  long getTargetRenderTimeForNextFrameMs(long frameNumber);

  long getTargetRenderTimeMs(int frameNumber);

  long getLoopDurationMs();

  boolean isInfiniteAnimation();
}
