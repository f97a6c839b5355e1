/*
 * Reads manifest meta-data as strings through String.valueOf, so a key that is absent comes back
 * as the text "null".
 */
package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {
    public static String getGameid(Context context) {
        return getMetaData(context, "gameid");
    }

    public static String getMetaData(Context context, String name) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
