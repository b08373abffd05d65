package com.qualelor.datatransceiver;

import android.app.DataTransceiverManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stands in for the HQ pad's system service registry entry "datatransceiver" (a vendor service the
 * JVM has not): every context's getSystemService("datatransceiver") gives the stand-in
 * DataTransceiverManager. Registered in src/test/resources/robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowDataTransceiverContext extends ShadowContextImpl {
    @Implementation
    @Override
    protected Object getSystemService(String name) {
        return "datatransceiver".equals(name) ? new DataTransceiverManager() : super.getSystemService(name);
    }
}
