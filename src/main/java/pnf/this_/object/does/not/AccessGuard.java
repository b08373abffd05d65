package pnf.this_.object.does.not;

/** Marker that the code calls on branches that cannot be taken; it does nothing. */
public final class AccessGuard {
    private AccessGuard() {
    }

    public static void access$0() {
    }

    public static void access() {
    }
}
