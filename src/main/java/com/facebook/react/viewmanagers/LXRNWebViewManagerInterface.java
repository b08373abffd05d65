/*
 * Declares what a web view manager supports: three props on view T, plus the loadUrl and
 * excuteScript commands.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface LXRNWebViewManagerInterface<T extends View> {
  void setUrl(T view, @Nullable String value);
  void setHtml(T view, @Nullable String value);
  void setScrollEnabled(T view, boolean value);
  void loadUrl(T view, @Nullable String value);
  void excuteScript(T view, String method, String localCallBack);
}
