/*
 * Dialog texts are static fields that callers must set before a dialog is built.
 * openPermissionsDialog shows a dialog that back and outside touches can't close; its positive
 * button either just closes it or, when toSettings is set, opens this app's system settings page.
 */
package com.mobile.fps.cmstrike.com.plus.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The dialog shown when a permission is refused; where the system won't ask again, it leads to
 * this app's settings page.
 */
public class NdPermissions {
    public static String sCancel;
    public static String sOk;
    public static String sTip;
    public static String sSetting;

    public static class REQUEST_CODE {
        public static final int LOGIN = 1001;
    }

    public static class TODO {
        /** The callback, where given, hears the cancel button. */
        public static void openPermissionsDialog(final Activity activity, String message, final boolean toSettings,
                                                 final int requestCode, final DialogInterface.OnClickListener callback) {
            new AlertDialog.Builder(activity).setTitle(sTip).setMessage(message).setCancelable(false)
                    .setNegativeButton(sCancel, callback)
                    .setPositiveButton(toSettings ? sSetting : sOk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (toSettings) {
                                // The "package" URI names this app, and the result comes back to
                                // the activity's onActivityResult under requestCode.
                                activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
                            }
                        }
                    }).show();
        }
    }
}
