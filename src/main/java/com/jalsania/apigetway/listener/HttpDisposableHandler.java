package com.jalsania.apigetway.listener;

import io.reactivex.disposables.Disposable;
import rx.Subscription;

/**
 * Each operation is overloaded for both RxJava 2 Disposable and RxJava 1 Subscription handles.
 */
public interface HttpDisposableHandler {
    void addHttpDisposable(Disposable disposable);

    void remoteHttpDisposable(Disposable disposable);

    void addHttpDisposable(Subscription subscription);

    void remoteHttpDisposable(Subscription subscription);

    void clearAllHttpDisposable();
}
