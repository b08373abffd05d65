package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/** Codegen spec of the JS module "LXNativeRNModule" (what react-native codegen writes from the JS spec). */
public abstract class NativeRNModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "LXNativeRNModule";

  public NativeRNModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod public abstract void killApp();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean isNetworkConnected();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean isHqPadDevice();
  @ReactMethod public abstract void cancelRequest(String tag);
  @ReactMethod public abstract void openPdf(ReadableMap map);
  @ReactMethod public abstract void request(String url, String method, ReadableMap data, boolean enableCookie, boolean needToken, Promise promise);
  @ReactMethod public abstract void requestV2(String url, String method, ReadableMap data, String version, ReadableMap common, boolean enableCookie, boolean needToken, Promise promise);
  @ReactMethod public abstract void startVibrate(double senconds);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getEnvironmentConfig(String key);
  @ReactMethod public abstract void setDefault(String key, String value);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getDefault(String key);
  @ReactMethod public abstract void showPickView(ReadableArray values, ReadableArray defValues, String align, String wd, Callback callBack);
  @ReactMethod public abstract void picPreview(ReadableMap data, Callback callback);
  @ReactMethod public abstract void popWeb(ReadableMap data);
  @ReactMethod public abstract void log(String msg, String level);
  @ReactMethod public abstract void openDemo();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String wwwDomain();
}
