package app.time;

import app.util.Timed;

/**
 * A clock that returns time in nanoseconds.
 */
public interface NanoClock {
  /**
   * Returns the current time in nanoseconds.
   */
  @Timed
  long nowNanos();
}
