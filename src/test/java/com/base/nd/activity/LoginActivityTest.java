/*
 * Tests the login screen against a local account server started before and stopped after each
 * test. Each test stores a login type, opens the screen, then acts through clicks, permission
 * results and activity results, idling the main looper so posted work runs. Outcomes are read from
 * toasts, the saved login type, the panel's visibility and the result intent the screen finishes
 * with.
 */
package com.base.nd.activity;

import static org.junit.Assert.*;
import static java.time.Duration.ofSeconds;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import gameserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void startServer() throws Exception {
        AccountServer.start();
        // Runs AsyncTask work inline, so a click's server call has finished by the time the looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        AccountServer.stop();
    }

    private void open(String type) {
        // Stored before setup so it is in place when the screen is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginType", 0).edit().putString("type", type).commit();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private String field(int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText().getText().toString();
    }

    private void login(String name, String password) {
        ((TextInputLayout) activity.findViewById(R.id.et_login_name)).getEditText().setText(name);
        ((TextInputLayout) activity.findViewById(R.id.et_login_pwd)).getEditText().setText(password);
        click(R.id.btn_login);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String type() {
        return activity.getSharedPreferences("loginType", 0).getString("type", "");
    }

    private int panel() {
        return activity.findViewById(R.id.rlAll).getVisibility();
    }

    private void permission(int result) {
        // Answers the screen's last permission request, with its own request code, with one
        // READ_PHONE_STATE result.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{result});
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void answer(int resultCode, Intent data) {
        // Returns a result to the activity the screen last started for a result, as if that
        // activity had finished.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        idle();
    }

    private void assertResult(String uid, int channel) {
        assertTrue(activity.isFinishing());
        assertEquals(uid, shadowOf(activity).getResultIntent().getStringExtra("uid"));
        // The channel reads as 0 when the result intent carries none.
        assertEquals(channel, shadowOf(activity).getResultIntent().getIntExtra("channel", 0));
    }

    private void assertToast(int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithSavedAccountAndIgnoresBack() {
        // An account saved earlier fills both fields, and back leaves the screen open.
        AccountShareUtil.record(RuntimeEnvironment.getApplication(), "nd7", "secret");
        open("guest");
        assertEquals("nd7", field(R.id.et_login_name));
        assertEquals("secret", field(R.id.et_login_pwd));
        assertEquals(View.VISIBLE, panel());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerAfterPermissionThenAccountLogin() {
        open("guest");
        click(R.id.ugamefun_register_button);
        // Granting the phone-state permission lets quick register run and fill in the new account.
        permission(PackageManager.PERMISSION_GRANTED);
        assertToast(R.string.toast_after_fastlogin);
        String name = field(R.id.et_login_name);
        String password = field(R.id.et_login_pwd);
        assertTrue(name.startsWith("nd"));

        // Each wrong or empty field gets its own toast; only the right pair finishes the screen.
        login(name, "wrong");
        assertToast(R.string.toast_login_password_wrong);
        login("nobody", password);
        assertToast(R.string.toast_login_username_not_exists);
        login(name, "");
        assertToast(R.string.toast_login_password_empty);
        login("", password);
        assertToast(R.string.toast_login_username_empty);
        login(name, password);
        // The uid is the account name without its "nd" prefix, e.g. "nd123" gives "123".
        assertResult(name.substring(2), 0);
        assertEquals(name, AccountShareUtil.get(activity)[0]);
    }

    @Test
    public void refusedPermissionLeadsToSettings() {
        open("guest");
        click(R.id.ugamefun_register_button);
        // A denied permission shows a dialog whose positive button carries the settings text and
        // opens the app details settings.
        permission(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.setting), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noServerAnswering() {
        // Stopped before opening so every server call fails; the permission is granted up front so
        // no prompt comes between.
        AccountServer.stop();
        open("guest");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(R.id.ugamefun_register_button);
        assertToast(R.string.toast_register_fail);
        login("nd1", "1");
        assertToast(R.string.toast_login_unknow_error);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void googleSignIn() {
        open("guest");
        click(R.id.btn_login_gpgs);
        // -1 is RESULT_OK, answered with a player id.
        answer(-1, new Intent().putExtra("player_id", "g1"));
        assertToast(R.string.toast_login_success);
        assertFalse(activity.isFinishing());
        // The success toast comes first and the screen finishes only later; idling three seconds
        // lets that step run.
        shadowOf(Looper.getMainLooper()).idleFor(ofSeconds(3));
        assertResult("g1", 1);
    }

    @Test
    public void googleOnOpeningCancelledOrFailed() {
        // With Google services marked present and type "google", opening starts sign-in at once
        // with the panel hidden.
        CommonAPP.isSupportGoogleServer = true;
        open("google");
        assertEquals(View.INVISIBLE, panel());
        // A cancelled sign-in starts nothing more, falls back to "guest" and shows the panel.
        answer(0, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("guest", type());
        assertNull(GoogleGameManager.getInstance().getPlayer());
        assertEquals(View.VISIBLE, panel());

        open("google");
        // Result code 10002 also shows the panel, with a toast suggesting another login method.
        answer(10002, null);
        assertEquals(View.VISIBLE, panel());
        assertToast(R.string.toast_login_choose_other_method);
        CommonAPP.isSupportGoogleServer = false;
        open("google");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void facebookLogin() {
        open("guest");
        click(R.id.facebook_login_button);
        // Facebook's user id and token come back as uid and token with channel 2, and "facebook"
        // is saved.
        answer(-1, new Intent().putExtra("user_id", "f1").putExtra("token", "ft"));
        assertResult("f1", 2);
        assertEquals("ft", shadowOf(activity).getResultIntent().getStringExtra("token"));
        assertEquals("facebook", type());
    }

    @Test
    public void vkLogin() {
        open("guest");
        click(R.id.login_vk);
        // A cancelled VK login leaves the screen open; a later success returns channel 3 with
        // access_token as the token.
        answer(0, null);
        assertFalse(activity.isFinishing());
        click(R.id.login_vk);
        answer(-1, new Intent().putExtra("user_id", "v1").putExtra("access_token", "vt"));
        assertResult("v1", 3);
        assertEquals("vt", shadowOf(activity).getResultIntent().getStringExtra("token"));
        assertEquals("vk_login", type());

        // With "vk_login" saved, one click logs in as the same user with no activity result to
        // answer.
        open("vk_login");
        click(R.id.login_vk);
        assertResult("v1", 3);
    }
}
