// Stand-in for the VK SDK's log-in: log-in starts VK's log-in
// screen for result REQUEST_CODE; its answer is RESULT_OK with the extras "access_token" and
// "user_id", or else an error.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public class VKSdk {
    public static final int REQUEST_CODE = 0x5CA;

    public static void login(Activity activity, String... scope) {
        activity.startActivityForResult(new Intent("com.vk.sdk.LOGIN").putExtra("scope", scope), REQUEST_CODE);
    }

    /** Answers the callback and returns true for VK's own request code only. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("user_id")) {
            callback.onResult(new VKAccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id")));
        } else {
            callback.onError(new VKError("log-in not completed"));
        }
        return true;
    }
}
