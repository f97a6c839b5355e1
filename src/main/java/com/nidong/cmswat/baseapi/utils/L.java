/*
 * Writes debug log lines, all under one shared tag.
 */
package com.nidong.cmswat.baseapi.utils;

import android.util.Log;

public class L {
    private static final String TAG = "NDSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
