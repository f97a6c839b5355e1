/*
 * Short toasts run their course; long ones are kept in one static slot so they can be cancelled
 * early.
 */
package com.nidong.cmswat.baseapi.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast cancelable;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastCanDestroy(Context context, String text) {
        // Cancelling the earlier one first keeps at most one cancelable toast on screen.
        destroyCancel();
        cancelable = Toast.makeText(context, text, Toast.LENGTH_LONG);
        cancelable.show();
    }

    public static void destroyCancel() {
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
    }
}
