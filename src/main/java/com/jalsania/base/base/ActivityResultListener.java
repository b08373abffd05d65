/*
 * Optional hook for activity results; the empty default body lets implementers override only when
 * needed.
 */
package com.jalsania.base.base;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener {
    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    };
}
