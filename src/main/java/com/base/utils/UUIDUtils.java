/*
 * Keeps one random UUID in the "uuid" preferences file and reports through a static listener once
 * it exists. The context must be set, by setContext or buildID, before any other call, and check
 * needs a listener set first.
 */
package com.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUIDUtils {
    public interface CheckPermission {
        void ok();
    }

    private static Context context;
    private static CheckPermission checkPermission;

    public static void setContext(Context c) {
        context = c;
    }

    public static void setCheckPermissionListener(CheckPermission listener) {
        checkPermission = listener;
    }

    public static UUIDUtils buildID(Activity activity) {
        setContext(activity);
        return new UUIDUtils();
    }

    public void check() {
        if (getUUID().isEmpty()) {
            // A new UUID is made only when none is stored, so later checks keep the same value.
            preferences().edit().putString("uuid", UUID.randomUUID().toString()).commit();
        }
        checkPermission.ok();
    }

    public static String getUUID() {
        return preferences().getString("uuid", "");
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
    }
}
