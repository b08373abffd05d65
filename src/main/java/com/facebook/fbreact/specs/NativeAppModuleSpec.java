package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/** Codegen spec of the JS module "LXAPPRNModule" (what react-native codegen writes from the JS spec). */
public abstract class NativeAppModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "LXAPPRNModule";

  public NativeAppModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod public abstract void show(String msg);
  @ReactMethod public abstract void getUpgradeInfo(Promise promise);
  @ReactMethod public abstract void checkAppVersion();
  @ReactMethod public abstract void downloadApk(Promise promise);
  @ReactMethod public abstract void networkState(Promise promise);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getDisplayLanguage();
  @ReactMethod public abstract void getCacheImage(String url, String key, Promise promise);
  @ReactMethod public abstract void deviceInfo(ReadableMap dim, Callback callback);
  @ReactMethod public abstract void clearCache(Promise promise);
  @ReactMethod public abstract void clearKeyChain();
  @ReactMethod public abstract void crashReport(String content, boolean isFatal);
  @ReactMethod public abstract void statistics(ReadableMap typeMap, Callback callback);
  @ReactMethod public abstract void goReactPage(String page, boolean isReactPage, String title, ReadableMap param);
  @ReactMethod public abstract void closeCurrentWindow(ReadableMap objectMap, Callback param);
  @ReactMethod public abstract void closeNewWindow(ReadableMap pageInfo, Callback param);
  @ReactMethod public abstract void dismissController(ReadableMap pageInfo, Callback param);
  @ReactMethod public abstract void routeToNative(String page);
  @ReactMethod public abstract void routeToNativeWithEnvironment(String h5Route);
  @ReactMethod public abstract void routeToRNWithParams(String page, String param);
  @ReactMethod public abstract void dialogConfirm(ReadableMap msg, Callback param);
  @ReactMethod public abstract void messageConfirm(ReadableMap msg, Callback param);
  @ReactMethod public abstract void showErrorTips(String msg);
  @ReactMethod public abstract void enableBack(String title, String backType);
  @ReactMethod public abstract void setStatusBarStyle(String title, String backType);
  @ReactMethod public abstract void checkPermission(String permission, Callback callback);
  @ReactMethod public abstract void setEnvironment(double environment);
  @ReactMethod public abstract void checkBluetoothLocation(Callback callback);
  @ReactMethod public abstract void connectToWifi(ReadableMap infoMap, Callback callback);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getCurrentWifiInfo();
  @ReactMethod public abstract void jumpToStream();
  @ReactMethod public abstract void jumpToWifiSetting();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean hasWifiPermission();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract double getScreenHeight();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract double getScreenWidth();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getModel();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getBrand();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getConfig(String key);
}
