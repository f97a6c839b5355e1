/*
 * Drives MainActivity through a game's calls in order: init, login, role info, payment, share and
 * exit, printing what each step produced instead of asserting. Role info comes before paying so
 * the payment carries its player and server ids. The output shows the login screen started,
 * whether the share chooser is up, and what the game and tracker received.
 */
package com.base.nd.activity;

import static org.robolectric.Shadows.shadowOf;

import com.my.tracker.MyTracker;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: plays the game engine's part against MainActivity. Not one of the tests. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        game.PlatformInitND();
        game.PlatformLoginND();
        System.out.println("opened: " + shadowOf(game).getNextStartedActivityForResult().intent.getComponent());
        game.PlatformRoleInfoND("1", "10001", "Hero", "12", "3", "7", "Server 7", "Wolves");
        game.PlatformPayND("2001");
        game.PlatformShareND(game.getCacheDir() + "/shot.png");
        System.out.println("share chooser showing: " + game.alertDialog.isShowing());
        game.PlatformExit();
        System.out.println("exited: " + game.isFinishing() + "\ngame got: " + UnityPlayer.received
                + "\ntracker got: " + MyTracker.events);
    }
}
