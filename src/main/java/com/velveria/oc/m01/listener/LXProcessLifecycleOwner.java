package com.velveria.oc.m01.listener;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** The app process as a lifecycle owner: started while any activity is in front. */
public class LXProcessLifecycleOwner implements LifecycleOwner {
    private static final LXProcessLifecycleOwner instance = new LXProcessLifecycleOwner();
    private final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

    private LXProcessLifecycleOwner() {
        registry.setCurrentState(Lifecycle.State.CREATED);
    }

    public static LXProcessLifecycleOwner get() {
        return instance;
    }

    public void _onEnterForeground() {
        registry.setCurrentState(Lifecycle.State.STARTED);
    }

    public void _onEnterBackground() {
        registry.setCurrentState(Lifecycle.State.CREATED);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
