package pnf.this_.object.does.not;

/** Marker that the code calls on entering a method; it does nothing. */
public final class Exist {
    private Exist() {
    }

    public static void started() {
    }
}
