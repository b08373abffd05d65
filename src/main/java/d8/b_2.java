package d8;

/** A request handle that can be disposed (the gateway's disposable). */
public interface b_2 {
    void dispose();

    boolean isDisposed();
}
