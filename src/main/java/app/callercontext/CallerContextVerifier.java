package app.callercontext;

/**
 * Interface for the verification of caller contexts.
 */
public interface CallerContextVerifier {

  /**
   * Verifies a caller context.
   *
   * @param callerContext Caller context.
   * @param enabled true, if enabled, false otherwise.
   */
  void verifyCallerContext(final Object callerContext, final boolean enabled);
}
