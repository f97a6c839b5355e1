// Stand-in for the Facebook SDK's callback manager: the log-in screen's answer (RESULT_OK with
// "user_id" and "token", an "error", or else a cancel) goes to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> callback;

    public void register(FacebookCallback<LoginResult> loginCallback) {
        callback = loginCallback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("user_id")) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"),
                    data.getStringExtra("user_id"))));
        } else if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
