package app.time;

import app.util.Timed;

/**
 * A clock that returns the current time.
 */
public interface MillisClock {
  /**
   * Returns the current time.
   */
  @Timed
  long now();
}
