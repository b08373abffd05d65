package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/** Codegen spec of the JS module "LXHqRNModule" (what react-native codegen writes from the JS spec). */
public abstract class NativeHqBridgeSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "LXHqRNModule";

  public NativeHqBridgeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod public abstract void isScreensaverOn(Promise promise);
  @ReactMethod public abstract void screenSwitch(ReadableMap config);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getHqVersion();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getSN();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract double checkOtaVersion(ReadableMap config);
  @ReactMethod public abstract void checkOTAandUpdate();
  @ReactMethod public abstract void jumpToOta();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getBrightnessMode();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getCurrentBrightness();
  @ReactMethod public abstract void setBrightness(ReadableMap data);
  @ReactMethod public abstract void registerBrightListener(ReadableMap data);
  @ReactMethod public abstract void unRegisterBright(ReadableMap data);
  @ReactMethod public abstract void setHomePageIndex(ReadableMap data);
  @ReactMethod public abstract void settingWifi();
  @ReactMethod public abstract void getOtaHttpParams(ReadableMap config, Promise promise);
}
