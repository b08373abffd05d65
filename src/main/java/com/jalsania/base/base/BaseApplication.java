package com.jalsania.base.base;

import android.app.Application;

/** The app's Application base: holds the one instance for code that has no context at hand. */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
