package httphandler;

import com.jalsania.apigetway.listener.HttpDisposableHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import rx.Subscription;

/** Tracks a screen's request handles and ends them all on clearAllHttpDisposable. */
public class DefaultHttpDisposableHandler implements HttpDisposableHandler {
    private final List<Disposable> disposables = new CopyOnWriteArrayList<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    @Override
    public void addHttpDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void remoteHttpDisposable(Disposable disposable) {
        disposables.remove(disposable);
    }

    @Override
    public void addHttpDisposable(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void remoteHttpDisposable(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    @Override
    public void clearAllHttpDisposable() {
        for (Disposable d : disposables) if (!d.isDisposed()) d.dispose();
        for (Subscription s : subscriptions) if (!s.isUnsubscribed()) s.unsubscribe();
        disposables.clear();
        subscriptions.clear();
    }
}
