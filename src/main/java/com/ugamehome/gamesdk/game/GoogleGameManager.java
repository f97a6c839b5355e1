/*
 * One shared instance is the GameHelper's listener and passes each sign-in outcome on to a single
 * callback. onCreate gives the helper its activity, and the callback must be set before a sign-in
 * ends, since each outcome calls it directly. Activity results reach the helper through
 * ThirdSDKHubUtil.
 */
package com.ugamehome.gamesdk.game;

import android.app.Activity;

import com.google.android.gms.games.GameHelper;
import com.google.android.gms.games.Player;

/**
 * Google Play Games sign-in through {@link #gameHelper}; the callback hears how it ended.
 */
public class GoogleGameManager implements GameHelper.GameHelperListener {
    public interface GoogleLoginCallback {
        void success();

        void failed();

        void cancel();
    }

    private static final GoogleGameManager instance = new GoogleGameManager();
    /**
     * Built with this as its listener, so the three overrides below receive its sign-in outcomes.
     */
    public final GameHelper gameHelper = new GameHelper(this);
    private GoogleLoginCallback callback;

    public static GoogleGameManager getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        gameHelper.setActivity(activity);
    }

    public void setGoogleLoginCallback(GoogleLoginCallback googleLoginCallback) {
        callback = googleLoginCallback;
    }

    public Player getPlayer() {
        return gameHelper.getPlayer();
    }

    @Override
    public void onSignInSucceeded() {
        callback.success();
    }

    @Override
    public void onSignInFailed() {
        callback.failed();
    }

    @Override
    public void onSignInCancelled() {
        callback.cancel();
    }
}
