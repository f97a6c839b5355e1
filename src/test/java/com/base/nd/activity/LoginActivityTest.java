package com.base.nd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.base.app.CommonAPP;
import com.base.nd.R;
import com.nidong.cmswat.baseapi.utils.AccountShareUtil;
import com.ugamehome.gamesdk.game.GoogleGameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import gameserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void startServer() throws Exception {
        AccountServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        AccountServer.stop();
    }

    private LoginActivity open(String type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginType", 0).edit().putString("type", type).commit();
        return activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private String field(int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText().getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastStarted() {
        Intent last = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            last = next.intent;
        }
        return last;
    }

    /** Answers the sign-in screen last started for result, as the user ends it. */
    private void answer(int resultCode, Intent data) {
        shadowOf(activity).receiveResult(lastStarted(), resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertResult(String uid, int channel) {
        assertTrue(activity.isFinishing());
        assertEquals(uid, shadowOf(activity).getResultIntent().getStringExtra("uid"));
        assertEquals(channel, shadowOf(activity).getResultIntent().getIntExtra("channel", 0));
    }

    private void assertToast(int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithSavedAccountAndIgnoresBack() {
        AccountShareUtil.record(RuntimeEnvironment.getApplication(), "nd7", "secret");
        open("guest");
        assertEquals("nd7", field(R.id.et_login_name));
        assertEquals("secret", field(R.id.et_login_pwd));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAll).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerAfterPermissionThenAccountLogin() {
        open("guest");
        click(R.id.ugamefun_register_button);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertToast(R.string.toast_after_fastlogin);
        String name = field(R.id.et_login_name);
        String password = field(R.id.et_login_pwd);
        assertTrue(name.startsWith("nd"));

        ((TextInputLayout) activity.findViewById(R.id.et_login_pwd)).getEditText().setText("wrong");
        click(R.id.btn_login);
        assertToast(R.string.toast_login_password_wrong);
        ((TextInputLayout) activity.findViewById(R.id.et_login_name)).getEditText().setText("nobody");
        click(R.id.btn_login);
        assertToast(R.string.toast_login_username_not_exists);
        ((TextInputLayout) activity.findViewById(R.id.et_login_pwd)).getEditText().setText("");
        click(R.id.btn_login);
        assertToast(R.string.toast_login_password_empty);
        ((TextInputLayout) activity.findViewById(R.id.et_login_name)).getEditText().setText("");
        click(R.id.btn_login);
        assertToast(R.string.toast_login_username_empty);

        ((TextInputLayout) activity.findViewById(R.id.et_login_name)).getEditText().setText(name);
        ((TextInputLayout) activity.findViewById(R.id.et_login_pwd)).getEditText().setText(password);
        click(R.id.btn_login);
        assertTrue(activity.isFinishing());
        assertEquals(String.valueOf(Integer.parseInt(name.substring(2))), shadowOf(activity).getResultIntent().getStringExtra("uid"));
        assertEquals(name, AccountShareUtil.get(activity)[0]);
    }

    @Test
    public void refusedPermissionLeadsToSettings() {
        open("guest");
        click(R.id.ugamefun_register_button);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.setting), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noServerAnswering() {
        AccountServer.stop();
        open("guest");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(R.id.ugamefun_register_button);
        assertToast(R.string.toast_register_fail);
        ((TextInputLayout) activity.findViewById(R.id.et_login_name)).getEditText().setText("nd1");
        ((TextInputLayout) activity.findViewById(R.id.et_login_pwd)).getEditText().setText("1");
        click(R.id.btn_login);
        assertToast(R.string.toast_login_unknow_error);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void googleSignsInOnOpeningAndByButton() {
        open("google");
        answer(-1, new Intent().putExtra("player_id", "g1"));
        assertToast(R.string.toast_login_success);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertResult("g1", 1);

        open("guest");
        click(R.id.btn_login_gpgs);
        answer(-1, new Intent().putExtra("player_id", "g2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertResult("g2", 1);
    }

    @Test
    public void googleCancelledOrFailed() {
        CommonAPP.isSupportGoogleServer = true;
        open("google");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rlAll).getVisibility());
        answer(0, null);
        assertEquals("guest", activity.getSharedPreferences("loginType", 0).getString("type", ""));
        assertNull(GoogleGameManager.getInstance().getPlay());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAll).getVisibility());

        open("google");
        answer(10002, null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rlAll).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAll).getVisibility());
        assertToast(R.string.toast_login_choose_other_method);
        CommonAPP.isSupportGoogleServer = false;
    }

    @Test
    public void facebookLogin() {
        open("guest");
        click(R.id.facebook_login_button);
        answer(-1, new Intent().putExtra("user_id", "f1").putExtra("token", "ft"));
        assertResult("f1", 2);
        assertEquals("ft", shadowOf(activity).getResultIntent().getStringExtra("token"));
        assertEquals("facebook", activity.getSharedPreferences("loginType", 0).getString("type", ""));
    }

    @Test
    public void vkLogin() {
        open("guest");
        click(R.id.login_vk);
        answer(0, null);
        assertFalse(activity.isFinishing());
        click(R.id.login_vk);
        answer(-1, new Intent().putExtra("user_id", "v1").putExtra("access_token", "vt"));
        assertResult("v1", 3);
        assertEquals("vk_login", activity.getSharedPreferences("loginType", 0).getString("type", ""));

        open("vk_login");
        click(R.id.login_vk);
        assertResult("v1", 3);
    }
}
