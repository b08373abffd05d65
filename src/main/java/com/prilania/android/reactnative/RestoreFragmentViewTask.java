package com.prilania.android.reactnative;

/** Checks, after the fragment has had time to render, that its React view is drawn, else restores it. */
class RestoreFragmentViewTask implements Runnable {
    private final DelayReactFragment fragment;

    RestoreFragmentViewTask(DelayReactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DelayReactFragment.checkVisibleAndRestore(fragment);
    }
}
