package com.prilania.android.reactnative;

import android.view.View;

/** The tool bar's back button: closes the page. */
public class NavBackClickListener implements View.OnClickListener {
    private final LXReactActivity activity;

    public NavBackClickListener(LXReactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
