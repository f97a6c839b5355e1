/*
 * Builds, without showing, a dialog holding only a spinning progress bar that back and outside
 * touches can't close.
 */
package com.nidong.cmswat.baseapi.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog {
    public static Dialog newDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
