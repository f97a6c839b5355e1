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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");

    @Before
    public void start() {
        MyTracker.events.clear();
        UnityPlayer.received.clear();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private String last() {
        return UnityPlayer.received.get(UnityPlayer.received.size() - 1);
    }

    @Test
    public void firstOpenIsTrackedOnceOverTwoStarts() {
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("[android_first_open {}]", MyTracker.events.toString());
        assertEquals(10, activity.IDs.size());
    }

    @Test
    public void initTellsTheGame() {
        activity.PlatformInitND();
        assertEquals("NDPlatform.OnInit({\"result\":\"success\"})", last());
    }

    @Test
    public void loginResultReachesTrackerAndGame() {
        activity.PlatformLoginND();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, -1, new Intent().putExtra("uid", "42").putExtra("token", "t").putExtra("channel", 3));
        assertTrue(MyTracker.events.contains("android_channel_id {channel_id=3}"));
        assertTrue(last(), last().contains("\"uid\":\"42\"") && last().contains("\"token\":\"t\"") && last().contains("\"channel\":\"3\""));
        activity.PlatformLoginND();
        shadowOf(activity).receiveResult(login, -1, new Intent().putExtra("uid", "7"));
        assertTrue(last(), last().contains("\"uid\":\"7\"") && last().contains("\"channel\":\"0\""));
    }

    @Test
    public void roleIsReportedWithEightKeys() {
        activity.PlatformRoleInfoND("1", "p1", "Bob", "5", "2", "s1", "Alpha", "Guild");
        assertEquals("android_create_new_role {labor_union=Guild, player_id=p1, role_level=5, role_name=Bob, send_type=1, "
                + "server_id=s1, server_name=Alpha, vip_level=2}", MyTracker.events.get(1));
    }

    @Test
    public void payUnpaidPaidAndUnknownKey() {
        activity.PlatformRoleInfoND("1", "p1", "Bob", "5", "2", "s1", "Alpha", "Guild");
        activity.PlatformPayND("2001");
        assertTrue(MyTracker.events.get(2), MyTracker.events.get(2).matches(
                "android_pay_history_record \\{player_id=p1, product_id=tkb_ru_001, server_id=s1, time=\\d{4}-.*"));
        assertEquals("NDPlatform.OnPay({\"product\":\"2001\",\"success\":false})", last());
        PlayStore.setPaid("tkb_ru_spoffer_001", "99", "RUB");
        activity.PlatformPayND("1001");
        assertEquals("99 RUB", activity.price1 + " " + activity.symbol);
        assertTrue(MyTracker.events.get(4).startsWith("android_pay_success_record {player_id=p1, product_id=tkb_ru_spoffer_001"));
        assertEquals("NDPlatform.OnPay({\"product\":\"1001\",\"success\":true})", last());
        activity.PlatformPayND("9999");
        assertEquals(5, MyTracker.events.size());
        assertEquals("NDPlatform.OnPay({\"product\":\"9999\",\"success\":false})", last());
    }

    @Test
    public void exitResetsEachStoredTypeToGuest() {
        for (String type : new String[]{"google", "vk_login", "facebook"}) {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            main.loginType.edit().putString("type", type).putString("vk_login_userid", "vk1").commit();
            main.PlatformExit();
            assertEquals("guest", main.loginType.getString("type", ""));
            assertEquals(type.equals("vk_login") ? "" : "vk1", main.loginType.getString("vk_login_userid", ""));
            assertTrue(main.isFinishing());
        }
    }

    private void choose(int item) throws Exception {
        activity.PlatformShareND(file.getPath());
        activity.alertDialog.getListView().performItemClick(null, item, item);
        for (int i = 0; i < 100 && activity.getFragmentManager().findFragmentByTag("VK_SHARE_DIALOG") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void vkShareReleasesTheImageOnEachAnswer() throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            choose(0);
            VKShareDialog share = (VKShareDialog) activity.getFragmentManager().findFragmentByTag("VK_SHARE_DIALOG");
            Bitmap image = share.images[0].image;
            assertEquals(8, image.getWidth());
            ((AlertDialog) share.getDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(image.isRecycled());
            assertNull(activity.getFragmentManager().findFragmentByTag("VK_SHARE_DIALOG"));
        }
    }

    @Test
    public void facebookShareNeedsTheApp() throws Exception {
        file.createNewFile();
        choose(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        choose(1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(file.getName()));
    }
}
