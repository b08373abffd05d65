package com.jalsania.apigetway.listener;

import rx.Subscription;

/**
 * Each operation is overloaded for both d8.b_2 and rx Subscription handles.
 */
public interface HttpDisposableHandler {
    void addHttpDisposable(d8.b_2 disposable);

    void remoteHttpDisposable(d8.b_2 disposable);

    void addHttpDisposable(Subscription subscription);

    void remoteHttpDisposable(Subscription subscription);

    void clearAllHttpDisposable();
}
