package compat;

import android.app.Application;

/** The current process name through the API 28 call; callers check the SDK level first. */
public class ProcessNameApi28 {
    private ProcessNameApi28() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
