package com.prilania.android.reactnative;

import android.os.Bundle;

import com.jalsania.base.base.BaseSupportActivity;

/** Base of the React Native pages: applies the page's status bar once created. */
public abstract class CommonReactBaseActivity extends BaseSupportActivity {
    protected CommonReactBaseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    /** Pages style the status bar here; the default leaves it as the theme sets it. */
    protected void setStatusBar() {
    }
}
