/*
 * Gives SDK screens a shared context field and at most one loading dialog at a time: startLoading
 * closes any open one before showing a new one, and endLoading closes and forgets it.
 */
package com.nidong.cmswat.baseapi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.nidong.cmswat.baseapi.utils.LoadingDialog;
import com.nidong.csmwat.sdks.rxprm.NDRxPermitionUtil;

/** Base of the SDK's screens; hands permission results on to NDRxPermitionUtil. */
public class BaseNDActivity extends Activity {
    protected Context context;
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void startLoading(Context c) {
        // Closing first keeps an earlier dialog from staying on screen with no reference left to
        // it.
        endLoading();
        loading = LoadingDialog.newDialog(c);
        loading.show();
    }

    public void endLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // getInstance also rebinds the shared permission helper to this activity.
        NDRxPermitionUtil.getInstance(this).onRequestPermissionsResult(requestCode, grantResults);
    }
}
