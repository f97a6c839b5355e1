/*
 * Routes activity results to the Google sign-in helper and lists the login channel numbers sent to
 * the game.
 */
package com.ugamehome.gamesdk.game;

import android.content.Intent;

public class ThirdSDKHubUtil {
    /** Login channels as the game knows them; VK is 3. */
    public static class LoginType {
        public static final int Google = 1;
        public static final int Facebook = 2;
    }

    private static final ThirdSDKHubUtil instance = new ThirdSDKHubUtil();

    public static ThirdSDKHubUtil getInstance() {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on, whatever its request code.
        GoogleGameManager.getInstance().gameHelper.onActivityResult(requestCode, resultCode, data);
    }
}
