package com.prilania.android.reactnative.stream;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.LxStreamVideoVideManagerInterface;
import com.velveria.lib.sslink.manager.LxVicStreamManager;

/** View manager of the vehicle screen-stream view: props tvState/wifiState/activeTab and the four commands. */
public class LxStreamVideoManager extends SimpleViewManager<LxStreamVideoView>
        implements LxStreamVideoVideManagerInterface<LxStreamVideoView> {

  @Override
  public String getName() {
    return "LxStreamVideoVide";
  }

  @Override
  protected LxStreamVideoView createViewInstance(ThemedReactContext context) {
    return new LxStreamVideoView(context);
  }

  @Override
  @ReactProp(name = "tvState")
  public void setTvState(LxStreamVideoView view, @Nullable String value) {
    view.setTvState(value);
  }

  @Override
  @ReactProp(name = "wifiState")
  public void setWifiState(LxStreamVideoView view, @Nullable String value) {
    view.setWifiState(value);
  }

  @Override
  @ReactProp(name = "activeTab")
  public void setActiveTab(LxStreamVideoView view, int value) {
  }

  @Override
  public void receiveCommand(LxStreamVideoView view, String commandId, @Nullable ReadableArray args) {
    switch (commandId) {
      case "fullScreenAndLandscape": fullScreenAndLandscape(view); break;
      case "backHome": backHome(view); break;
      case "stopStream": stopStream(view); break;
      case "startStream": startStream(view); break;
      default: break;
    }
  }

  @Override
  public void fullScreenAndLandscape(LxStreamVideoView view) {
    view.fullScreenAndLandscape();
  }

  @Override
  public void backHome(LxStreamVideoView view) {
    LxVicStreamManager.getInstance().backHome();
  }

  @Override
  public void stopStream(LxStreamVideoView view) {
    LxVicStreamManager.getInstance().stopStream();
  }

  @Override
  public void startStream(LxStreamVideoView view) {
    LxVicStreamManager.getInstance().startStream();
  }
}
