/*
 * An ARouter provider contract where listeners register and unregister, and _unityToNative takes a
 * string message. Every download lifecycle hook defaults to doing nothing, so an implementation
 * overrides only the hooks it needs.
 */
package com.prilania.android.business.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IUnityService extends IProvider {
    void registerEvent(UnityEventListener listener);

    void unRegisterEvent(UnityEventListener listener);

    void _unityToNative(String message);

    default void onDownloadStart() {

    }

    default void onDownloadInit() {

    }

    default void onDownloadProgress(int progress) {

    }

    default void onDownloadSuccess() {

    }

    default void onDownloadRetry() {

    }

    default void onDownloadInitRetry() {

    }

    default void onDownloadFailure(String message) {

    }
}
