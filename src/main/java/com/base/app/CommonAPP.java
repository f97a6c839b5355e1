/*
 * Records at start-up, in a static flag, whether the Google Play services package is installed on
 * the device.
 */
package com.base.app;

import android.app.Application;
import android.content.pm.PackageManager;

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
