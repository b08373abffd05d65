package d8;

/** A disposable request handle (HttpDisposableHandler's other handle type); callers only pass it around. */
public interface b_2 {
}
