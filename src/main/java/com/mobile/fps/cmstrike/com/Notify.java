package com.mobile.fps.cmstrike.com;

import com.base.activity.CommonMainActivity;

public class Notify {
    public static class Login {
        /**
         * Tells the game that the login SDK is set up and login may be called.
         */
        public static void sdkInit() {
            CommonMainActivity.sendToGame("OnInit", "result", "success");
        }
    }
}
