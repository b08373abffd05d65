/*
 * Fragment base that tracks whether it is visible and forwards every HTTP disposable or
 * subscription call to a DefaultHttpDisposableHandler created in onAttach. Visibility counts as
 * true only while the fragment is resumed and not hidden. onResume, onPause and onHiddenChanged
 * all route through dispatchFragmentVisible, which calls onFragmentVisibleChanged only on an
 * actual change. When the view is destroyed, all registered HTTP handles are cleared through the
 * same handler.
 */
package com.jalsania.base.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.jalsania.apigetway.listener.HttpDisposableHandler;

import httphandler.DefaultHttpDisposableHandler;

import io.reactivex.disposables.Disposable;
import rx.Subscription;

public class BaseFragment extends Fragment implements HttpDisposableHandler {
    private HttpDisposableHandler mHttpSubscriberHandler;
    /**
     * This is the last reported visibility; it starts false so the first resume while shown fires
     * onFragmentVisibleChanged(true).
     */
    private boolean mFragmentVisible = false;

    /** Called when the fragment becomes visible (resumed and not hidden) or stops being visible. */
    public void onFragmentVisibleChanged(boolean visible) {
    }

    private void dispatchFragmentVisible(boolean visible) {
        // Comparing first prevents duplicate reports, e.g. an onPause after onHiddenChanged(true)
        // does not report false a second time.
        if (mFragmentVisible != visible) {
            mFragmentVisible = visible;
            onFragmentVisibleChanged(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden stays invisible until onHiddenChanged(false) arrives.
        if (!isHidden()) {
            dispatchFragmentVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchFragmentVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide or show while paused is not reported here; onResume checks isHidden later instead.
        if (isResumed()) {
            dispatchFragmentVisible(!hidden);
        }
    }





    public void addHttpDisposable(Disposable disposable) {
        // Handler exceptions are printed and swallowed so they never reach the caller; every
        // forwarding method below does the same.
        try {
            mHttpSubscriberHandler.addHttpDisposable(disposable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAllHttpDisposable() {
        try {
            mHttpSubscriberHandler.clearAllHttpDisposable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpDisposableHandler getDefaultHttpSubscriberHandler() {
        return mHttpSubscriberHandler;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each attach creates a fresh handler that replaces the field, so after a reattach this
        // fragment no longer reaches handles registered on the old one.
        mHttpSubscriberHandler = new DefaultHttpDisposableHandler();



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // HTTP handles are cleared when the view is torn down, before the fragment itself is
        // destroyed.
        clearAllHttpDisposable();
    }

    public void remoteHttpDisposable(Disposable disposable) {
        try {
            mHttpSubscriberHandler.remoteHttpDisposable(disposable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addHttpDisposable(Subscription disposable) {
        try {
            mHttpSubscriberHandler.addHttpDisposable(disposable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remoteHttpDisposable(Subscription disposable) {
        try {
            mHttpSubscriberHandler.remoteHttpDisposable(disposable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
