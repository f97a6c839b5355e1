/*
 * Shares an image file to the installed Facebook app and reports through FacebookShareCallback.
 * onCreate must supply the activity before share is called. share checks, in order, that the app
 * is installed and that the file is readable, then hands the file to Facebook.
 */
package com.ugamehome.gamesdk.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FacebookManager {
    public interface FacebookShareCallback {
        void success();

        void cancel();

        void fail();

        void noSupport();
    }

    private static final String FACEBOOK_APP = "com.facebook.katana";
    private static final FacebookManager instance = new FacebookManager();
    private Activity activity;

    public static FacebookManager getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void share(String file, FacebookShareCallback callback) {
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.noSupport();
            return;
        }
        File image = new File(file);
        if (!image.canRead()) {
            callback.fail();
            return;
        }
        // FileProvider makes a content URI under the "<package>.fileprovider" authority, which
        // must be declared with a path covering the file; the flag lets Facebook read it.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .setPackage(FACEBOOK_APP)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        // success here only means the share screen was started; this class doesn't call cancel.
        callback.success();
    }
}
