package com.prilania.android.reactnative;

import android.content.Intent;

/**
 * Per-page native extension named by the "_React_Extension_" extra/argument; subclasses keep a
 * public constructor taking the LXReactActivity or the ReactFragment that hosts them.
 */
public class ReactPageExtension {
    public ReactPageExtension(LXReactActivity activity) {
    }

    public ReactPageExtension(ReactFragment fragment) {
    }

    public void onfinish() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }
}
