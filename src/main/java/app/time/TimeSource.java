package app.time;

/**
 * A source of time.
 */
public interface TimeSource {

  /**
   * The largest time value, {@link Long#MAX_VALUE}.
   */
  long MAX_TIME = Long.MAX_VALUE;

  /**
   * Returns the current time.
   */
  long now();

}
