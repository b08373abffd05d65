package pnf.this_.object.does.not;

/** Marker that the code calls on branches that cannot be taken; it does nothing. */
public final class F36c2482f {
    private F36c2482f() {
    }

    public static void access$0() {
    }
}
