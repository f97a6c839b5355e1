package com.ugamehome.gamesdk.game;

import android.app.Activity;

import com.google.android.gms.games.GameHelper;
import com.google.android.gms.games.Player;

/**
 * Google Play Games sign-in: starts it through {@link #gameHelper} and tells the login screen how
 * it ended.
 */
public class GoogleGameManager implements GameHelper.GameHelperListener {
    public interface GoogleLoginCallback {
        void success();

        void fialed();

        void cancel();
    }

    private static GoogleGameManager instance;
    public final GameHelper gameHelper = new GameHelper(this);
    private GoogleLoginCallback callback;

    public static synchronized GoogleGameManager getInstance() {
        if (instance == null) {
            instance = new GoogleGameManager();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        gameHelper.setActivity(activity);
    }

    public void setGoogleLoginCallback(GoogleLoginCallback googleLoginCallback) {
        callback = googleLoginCallback;
    }

    public Player getPlay() {
        return gameHelper.getPlayer();
    }

    @Override
    public void onSignInSucceeded() {
        if (callback != null) {
            callback.success();
        }
    }

    @Override
    public void onSignInFailed() {
        if (callback != null) {
            callback.fialed();
        }
    }

    @Override
    public void onSignInCancelled() {
        if (callback != null) {
            callback.cancel();
        }
    }
}
