package pnf.this_.object.does.not;

/** Marker that the code calls on branches that cannot be taken; it does nothing. */
public final class F045bceb4 {
    private F045bceb4() {
    }

    public static void access$0() {
    }
}
