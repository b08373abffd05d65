package pnf.this_.object.does.not;

public class RecursionDemo {
    /** Calls itself with no base case, so it only ends with a StackOverflowError. */
    public static void recurse() {
        // Each call pushes a frame, so the thread's stack size sets the failing depth.
        recurse();
    }
}
