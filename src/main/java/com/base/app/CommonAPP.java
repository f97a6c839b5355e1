package com.base.app;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The application: finds out once whether Google Play services is installed on the device.
 */
public class CommonAPP extends Application {
    public static boolean isSupportGoogleServer;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            getPackageManager().getPackageInfo("com.google.android.gms", 0);
            isSupportGoogleServer = true;
        } catch (PackageManager.NameNotFoundException e) {
            isSupportGoogleServer = false;
        }
    }
}
