/*
 * Tests MainActivity's game-facing calls by reading what reached the game, through
 * UnityPlayer.received, and the tracker, through MyTracker.events. Both are cleared before each
 * test sets up a fresh activity. Payment, login and exit are checked through events, messages and
 * stored preferences; sharing is checked through the dialogs and intents it starts.
 */
package com.base.nd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.android.vending.billing.PlayStore;
import com.my.tracker.MyTracker;
import com.unity3d.player.UnityPlayer;
import com.vk.sdk.dialogs.VKShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Both lists are static, so without clearing they would carry entries from earlier tests.
        MyTracker.events.clear();
        UnityPlayer.received.clear();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private String game() {
        return UnityPlayer.received.get(UnityPlayer.received.size() - 1);
    }

    @Test
    public void firstOpenIsTrackedOnceOverTwoStarts() {
        // A second setup on top of the one in start must not log first open again.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("[android_first_open {}]", MyTracker.events.toString());
    }

    @Test
    public void initTellsTheGame() {
        activity.PlatformInitND();
        assertEquals("NDPlatform.OnInit({\"result\":\"success\"})", game());
    }

    @Test
    public void loginResultReachesTrackerAndGame() {
        activity.PlatformLoginND();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Channel 3 is tracked as channel_id and reaches the game as the string "3".
        shadowOf(activity).receiveResult(login, -1, new Intent().putExtra("uid", "42").putExtra("token", "t").putExtra("channel", 3));
        assertEquals("android_channel_id {channel_id=3}", MyTracker.events.get(1));
        assertEquals("NDPlatform.OnLogin({\"uid\":\"42\",\"token\":\"t\",\"channel\":\"3\"})", game());
        // Without token or channel extras the game gets an empty token and channel "0".
        shadowOf(activity).receiveResult(login, -1, new Intent().putExtra("uid", "7"));
        assertEquals("NDPlatform.OnLogin({\"uid\":\"7\",\"token\":\"\",\"channel\":\"0\"})", game());
    }

    @Test
    public void roleIsReportedThenPaidFor() {
        activity.PlatformRoleInfoND("1", "p1", "Bob", "5", "2", "s1", "Alpha", "Guild");
        // Role info is event 1, right after the first-open event.
        assertEquals("android_create_new_role {labor_union=Guild, player_id=p1, role_level=5, role_name=Bob, send_type=1, "
                + "server_id=s1, server_name=Alpha, vip_level=2}", MyTracker.events.get(1));
        // Key "2001" passes the product check, so the pay-start event logs the role's ids and a
        // timestamp, but nothing is bought and the game hears false.
        activity.PlatformPayND("2001");
        assertTrue(MyTracker.events.get(2).matches(
                "android_pay_history_record \\{player_id=p1, product_id=tkb_ru_001, server_id=s1, time=\\d{4}-.*"));
        assertEquals("NDPlatform.OnPay({\"product\":\"2001\",\"success\":false})", game());
        // Marking the product paid makes the next buy succeed, setting price1 and symbol and
        // adding the success event at index 4.
        PlayStore.setPaid("tkb_ru_spoffer_001", "99", "RUB");
        activity.PlatformPayND("1001");
        assertEquals("99 RUB", activity.price1 + " " + activity.symbol);
        assertTrue(MyTracker.events.get(4).startsWith("android_pay_success_record {player_id=p1, product_id=tkb_ru_spoffer_001"));
        assertEquals("NDPlatform.OnPay({\"product\":\"1001\",\"success\":true})", game());
        // An unknown key adds no event, leaving five, and reports failure.
        activity.PlatformPayND("9999");
        assertEquals(5, MyTracker.events.size());
        assertEquals("NDPlatform.OnPay({\"product\":\"9999\",\"success\":false})", game());
    }

    @Test
    public void exitResetsEachStoredTypeToGuest() {
        // Exit resets every stored type to "guest" and clears the VK user id only when the type
        // was "vk_login".
        for (String type : new String[]{"google", "vk_login", "facebook"}) {
            activity.loginType.edit().putString("type", type).putString("vk_login_userid", "v1").commit();
            activity.PlatformExit();
            assertEquals("guest", activity.loginType.getString("type", ""));
            assertEquals(type.equals("vk_login") ? "" : "v1", activity.loginType.getString("vk_login_userid", ""));
            assertTrue(activity.isFinishing());
        }
    }

    private VKShareDialog share(int item, File file) throws Exception {
        activity.PlatformShareND(file.getPath());
        activity.alertDialog.getListView().performItemClick(null, item, item);
        // For item 0, the VK entry, polls up to 100 times, 20 ms apart, until the VK share
        // fragment appears; item 1 returns null at once.
        for (int i = 0; i < 100 && item == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.getFragmentManager().findFragmentByTag("VK_SHARE_DIALOG") != null) {
                return (VKShareDialog) activity.getFragmentManager().findFragmentByTag("VK_SHARE_DIALOG");
            }
        }
        return null;
    }

    @Test
    public void vkShareReleasesTheImageOnEachAnswer() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8x8 PNG, so the VK dialog holds a decodable image whose width can be checked.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both the post and the cancel button must recycle the attached bitmap.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            VKShareDialog dialog = share(0, file);
            Bitmap image = dialog.images[0].image;
            assertEquals(8, image.getWidth());
            ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(image.isRecycled());
        }
    }

    @Test
    public void facebookShareNeedsTheApp() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        file.createNewFile();
        // Without the Facebook app, picking Facebook starts nothing.
        share(1, file);
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        share(1, file);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", intent.getPackage());
        // The image goes to Facebook as a content URI in EXTRA_STREAM whose path ends with the
        // file name.
        assertTrue(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("shot.png"));
    }
}
