/*
 * Declares the tvState, wifiState and activeTab props and four argument-free commands that a
 * manager applies to view T.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface LxStreamVideoVideManagerInterface<T extends View> {
  void setTvState(T view, @Nullable String value);
  void setWifiState(T view, @Nullable String value);
  void setActiveTab(T view, int value);
  void fullScreenAndLandscape(T view);
  void backHome(T view);
  void stopStream(T view);
  void startStream(T view);
}
