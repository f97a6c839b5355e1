// Stand-in for the Play Games sign-in: it starts the sign-in screen for result 9001, whose answer
// is RESULT_OK with the extra "player_id", RESULT_CANCELED, or another code for a failure.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

/**
 * Call setActivity before beginUserInitiatedSignIn; an OK answer without player_id counts as
 * failed, and getPlayer gives null until success or after signOut.
 */
public class GameHelper {
    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();

        void onSignInCancelled();
    }

    public static final int RC_SIGN_IN = 9001;
    private final GameHelperListener listener;
    private Activity activity;
    private Player player;

    public GameHelper(GameHelperListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void beginUserInitiatedSignIn() {
        activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        String playerId = data == null ? null : data.getStringExtra("player_id");
        if (resultCode == Activity.RESULT_OK && playerId != null) {
            player = new Player(playerId);
            listener.onSignInSucceeded();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onSignInCancelled();
        } else {
            listener.onSignInFailed();
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void signOut() {
        player = null;
    }
}
