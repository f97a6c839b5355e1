/*
 * Shows the login screen and hands an identity back to the caller through setResult and finish.
 * Sign-in can come from Google Play Games, Facebook, VK, or a username and password checked by a
 * background server call. A fast-register task fetches a generated username and password into the
 * input fields. The "loginType" preference file records which method last succeeded; at startup a
 * stored "google" value, which is also the default, starts Google sign-in behind a loading dialog,
 * and otherwise the login panel mRlAll is shown. Social SDK results arrive through
 * onActivityResult or SDK callbacks and end in onActivitySetResult.
 */
package com.base.nd.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.base.app.CommonAPP;
import com.base.http.CommonAPI;
import com.base.nd.R;
import com.base.utils.UUIDUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.mobile.fps.cmstrike.com.plus.permissions.NdPermissions;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.nidong.cmswat.baseapi.ui.BaseNDActivity;
import com.nidong.cmswat.baseapi.utils.AccountShareUtil;
import com.nidong.cmswat.baseapi.utils.L;
import com.nidong.cmswat.baseapi.utils.LoadingDialog;
import com.nidong.cmswat.baseapi.utils.ToastUtil;
import com.nidong.csmwat.sdks.rxprm.NDRxPermitionUtil;
import com.ugamehome.gamesdk.game.GoogleGameManager;
import com.ugamehome.gamesdk.game.ThirdSDKHubUtil;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Within this class finish is reached only after a login succeeds, and the back key is swallowed,
 * so the caller always gets RESULT_OK when this screen closes through its own code.
 */
public class LoginActivity extends BaseNDActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * 用户名  密码 非空验证
     **/
    private TextInputLayout mEtLoginName, mEtLoginPwd;
    private LinearLayout mLlInputLayout;
    private Button mBtnLogin;
    String strUsername, strPassword;
    private SignInButton mBtnLoginGg;
    private LoginButton mBtnLoginFb;
    private ImageView mIvLogin;
    private LinearLayout mLlLoginRoot;
    private ImageView mImgGpgs;
    private ImageButton mBtnLoginGpgs;
    private ImageView mIvFacebooklogin;
    private ImageButton mFacebookLoginButton;
    private ImageButton mVKloginButton;
    private ImageView mBtn3;
    private ImageButton mUgamefunRegisterButton;
    private ProgressBar mLoadingBar;
    private ImageView mImgLoginCenter;
    private LinearLayout mLayTop;
    private RelativeLayout mRlAll;
    private RelativeLayout mRlBackground;
    /**
     * Request code that onActivityResult routes to ThirdSDKHubUtil; every other request code goes
     * to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Created only by the startup Google sign-in in originalSign, so it stays null when Google
     * sign-in is started from the button. The Google callbacks null-check it for that reason.
     */
    Dialog loadDialog;
    int failedCount = 0;
    /**
     * Holds "type" (the last successful method: google, facebook, guest or vk_login) and
     * "vk_login_userid"; both are read once in initData.
     */
    private SharedPreferences spLoginType;
    private String loginType;
    private String vk_login_userid;

    /**
     * facebook登陆
     */
    CallbackManager callbackManager;
    /**
     * On success, stores "facebook" as the login type and returns the Facebook user id and access
     * token. Cancel and error do nothing, so the login panel stays as it is and the user can pick
     * another method.
     */
    FacebookCallback logincallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String uid = loginResult.getAccessToken().getUserId();
                    String token = loginResult.getAccessToken().getToken();
                    spLoginType.edit().putString("type", "facebook").commit();
                    onActivitySetResult(uid, token, ThirdSDKHubUtil.LoginType.Facebook);

                }
            });
        }

        @Override
        public void onCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onError(FacebookException e) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);

        // initView must run first because initData writes into the name and password fields.
        // initData must run before originalSign, which reads loginType.
        initView();
        initFacebookLogin();
        initGpgsLogin();
        initData();
        originalSign();
        mBtnLogin.setText(getString(R.string.str_login_button_text));
        mUgamefunRegisterButton.setImageResource(R.drawable.icon_guest_new);
        mImgLoginCenter.setBackgroundResource(R.drawable.icon_login_center);
        mRlBackground.setBackgroundResource(R.mipmap.bg_login);
    }

    /**
     * 谷歌强制无登录情况
     */
    private void originalSign() {
        // Example: on a first launch nothing is stored, so loginType is "google". With Google
        // services supported, the dialog opens and sign-in starts while mRlAll stays hidden until
        // a Google callback shows it. A stored "guest" instead shows the panel at once.
        if (CommonAPP.isSupportGoogleServer) {
            this.initGpgsLogin();

            if (loginType.equals("google")) {
                loadDialog = LoadingDialog.newDialog(this);
                loadDialog.show();
                signIn();
            } else {
                mRlAll.setVisibility(View.VISIBLE);
            }
        } else {
            mRlAll.setVisibility(View.VISIBLE);
            L.d("============================google server not support");
        }
        if (loginType.equals("guest")) {
            mRlAll.setVisibility(View.VISIBLE);
        } else if (loginType.equals("facebook")) {
            mRlAll.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        spLoginType = getSharedPreferences("loginType", MODE_PRIVATE);
        // A missing "type" defaults to "google", so a fresh install tries Google first. An empty
        // vk_login_userid means no VK user is cached, so the VK button opens VK sign-in.
        loginType = spLoginType.getString("type", "google");
        vk_login_userid = spLoginType.getString("vk_login_userid", "");

        // The first two entries of the returned array prefill the username and password fields, so
        // the array must hold at least two elements.
        String[] un_psw = AccountShareUtil.get(this);
        strUsername = un_psw[0];
        strPassword = un_psw[1];
        mEtLoginName.getEditText().setText(strUsername);
        mEtLoginPwd.getEditText().setText(strPassword);
    }

    private void initView() {
        mEtLoginName = findViewById(R.id.et_login_name);
        mEtLoginPwd = findViewById(R.id.et_login_pwd);

        mLlInputLayout = findViewById(R.id.ll_input_layout);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        mIvLogin = findViewById(R.id.iv_login);
        mLlLoginRoot = findViewById(R.id.ll_login_root);

        mImgGpgs = findViewById(R.id.img_gpgs);
        mBtnLoginGpgs = findViewById(R.id.btn_login_gpgs);

        mIvFacebooklogin = findViewById(R.id.iv_facebooklogin);
        mFacebookLoginButton = findViewById(R.id.facebook_login_button);

        mVKloginButton = findViewById(R.id.login_vk);


        mBtn3 = findViewById(R.id.btn3);
        mUgamefunRegisterButton = findViewById(R.id.ugamefun_register_button);
        mLoadingBar = findViewById(R.id.loading_bar);
        mImgLoginCenter = findViewById(R.id.img_login_center);
        mLayTop = findViewById(R.id.lay_top);
        mBtnLoginGg = findViewById(R.id.btn_login_gg);
        mBtnLoginFb = findViewById(R.id.btn_login_fb);
        mRlAll = findViewById(R.id.rlAll);
        mRlBackground = findViewById(R.id.rl_background);

        // Together with btn_login, these are the views that get click handling. The Facebook
        // LoginButton mBtnLoginFb has no listener here and is clicked from code in onClick.
        mUgamefunRegisterButton.setOnClickListener(this);
        mFacebookLoginButton.setOnClickListener(this);
        mBtnLoginGpgs.setOnClickListener(this);
        mVKloginButton.setOnClickListener(this);
    }

    private void autoLogin() {
        GoogleGameManager.getInstance().gameHelper.beginUserInitiatedSignIn();
    }

    /**
     * 初始化facebook
     */
    public void initFacebookLogin() {
        FacebookSdk.setIsDebugEnabled(true);
        // logincallback is registered on callbackManager, and onActivityResult forwards results to
        // callbackManager, which then calls logincallback. logOut clears any earlier Facebook
        // session before the first attempt.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, logincallback);
        LoginManager.getInstance().logOut();
    }

    /**
     * 初始化谷歌
     */
    public void initGpgsLogin() {
        // One callback serves both the startup sign-in and the button sign-in. Success returns the
        // Play Games player id, failure shows the panel, and cancel also switches the stored type
        // to guest.
        GoogleGameManager.getInstance().setGoogleLoginCallback(new GoogleGameManager.GoogleLoginCallback() {
            @Override
            public void success() {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // If no player is available, the dialog is still dismissed but nothing else
                    // happens. The panel stays as it was and no result is returned.
                    Player player = GoogleGameManager.getInstance().getPlayer();
                    if (player != null) {
                        final String gid = player.getPlayerId();
                        Log.d("unity", gid + "");
                        mRlAll.setVisibility(View.INVISIBLE);
                        spLoginType.edit().putString("type", "google").commit();
                        ToastUtil.showToast(context, R.string.toast_login_success);
                        // The result is returned 3000 ms later, so the success toast appears while
                        // the activity is still showing. The token is empty because only the
                        // player id is used.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onActivitySetResult(gid, "", ThirdSDKHubUtil.LoginType.Google);
                            }
                        }, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d("谷歌游戏圈登陆失败3");
                }
            }

            @Override
            public void failed() {
                // A zero delay runs the body on a later pass of the current thread's message loop.
                // The "choose another method" toast appears only when the startup dialog existed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                            ToastUtil.showToastCanDestroy(LoginActivity.this, getString(R.string.toast_login_choose_other_method));
                        }
                        mRlAll.setVisibility(View.VISIBLE);
                    }
                }, 0);

            }

            @Override
            public void cancel() {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                // Storing "guest" stops the next launch from starting Google sign-in on its own.
                // The Google session is then signed out and the panel is shown.
                spLoginType.edit().putString("type", "guest").commit();
                ToastUtil.showToast(LoginActivity.this, getString(R.string.toast_login_cancel));
                GoogleGameManager.getInstance().gameHelper.signOut();
                mRlAll.setVisibility(View.VISIBLE);
                ToastUtil.destroyCancel();
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }


    /**
     * The UUID from getMcode is the device code sent to the fast-register call.
     */
    public void startRegister() {
        new FastRegisterAsyncTask().execute(getMcode());
    }

    /**
     * 注册检查权限
     */
    public void checkPermissions() {
        //如果6.0以下直接注册
        if (NDRxPermitionUtil.isPermission()) {
            //如果有权限直接注册
            if (NDRxPermitionUtil.getInstance(this).isGranted(Manifest.permission.READ_PHONE_STATE)) {
                //如果已经有权限
                startRegister();
            } else {
                //没有权限申请权限
                NDRxPermitionUtil.getInstance(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
                    // Callback for the READ_PHONE_STATE request: when granted, registration
                    // starts; when denied, a settings dialog opens instead.
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            //用户已同意
                            startRegister();
                        } else {
                            //用户已拒绝
                            NDRxPermitionUtil.getInstance(LoginActivity.this).shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean showRationale) {
                                    // NdPermissions reads its button and tip texts from these
                                    // static fields, so they are set before the dialog opens.
                                    NdPermissions.sCancel = getString(R.string.cancel);
                                    NdPermissions.sOk = getString(R.string.ok);
                                    NdPermissions.sTip = "";
                                    NdPermissions.sSetting = getString(R.string.setting);
                                    // Passes the negation of showRationale, so the flag is true
                                    // when the system would no longer show a rationale for this
                                    // permission.
                                    NdPermissions.TODO.openPermissionsDialog(LoginActivity.this, getString(R.string.nd_permission_phone_set),
                                            !showRationale, NdPermissions.REQUEST_CODE.LOGIN, null);

                                }
                            });
                        }
                    }
                });
            }
        } else {
            // 已经获取过权限
            startRegister();
        }
    }

    /**
     * Logs the UUID before returning it.
     */
    public String getMcode() {
        String uuid = UUIDUtils.getUUID();
        Log.d("uuid", uuid);
        return uuid;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The login button runs the username and password login. The register button first runs
        // the UUIDUtils check, whose ok callback then runs the permission check and registration.
        if (id == R.id.btn_login) {
            loginGuest();
        } else if (id == R.id.ugamefun_register_button) {
            UUIDUtils.setCheckPermissionListener(new UUIDUtils.CheckPermission() {
                @Override
                public void ok() {
                    checkPermissions();
                }
            });
            UUIDUtils.setContext(this);
            UUIDUtils.buildID(this).check();
        } else if (id == R.id.btn_login_gpgs) {
            signIn();
        } else if (id == R.id.facebook_login_button) {
            // Logs out first so the hidden LoginButton always starts a new Facebook sign-in
            // instead of reusing a session.
            LoginManager.getInstance().logOut();
            mBtnLoginFb.performClick();
        } else if (id == R.id.login_vk) {
            // A cached VK user id returns at once with an empty token. Otherwise VK sign-in opens
            // with the listed scopes, and its result comes back through onActivityResult.
            if (vk_login_userid.length() > 0) {
                onActivitySetResult(vk_login_userid, "", 3);
            } else {
                VKSdk.login(this, "friends", "wall", "photos", "nohttps", "messages", "docs");
            }
        }

    }

    /**
     * 游客登陆
     */
    private void loginGuest() {
        // The fields are read again here because the user may have edited them or fast
        // registration may have filled them.
        strUsername = mEtLoginName.getEditText().getText().toString();
        strPassword = mEtLoginPwd.getEditText().getText().toString();

        if (strUsername.equals("")) {
            ToastUtil.showToast(context, R.string.toast_login_username_empty);
        } else if (strPassword.equals("")) {
            ToastUtil.showToast(context, R.string.toast_login_password_empty);
        } else {
            new LoginAsyncTask().execute(strUsername, strPassword);
        }
    }

    /**
     * 游客登录异步类
     */
    private class LoginAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Disabling the button stops a second tap from starting another request while one is
            // running; onPostExecute turns it back on.
            mBtnLogin.setClickable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Any exception from the server call leaves the result empty, which onPostExecute
            // reports as an unknown error.
            String result = "";
            try {
                result = CommonAPI.getFastLogin(context, SystemUtil.getGameid(context),
                        strings[0], strings[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            endLoading();
            mBtnLogin.setClickable(true);
            // Example: an empty response fails to parse, so http_result stays -100 and the default
            // branch shows the unknown-error toast. For {"result":0} with no uid, the result code
            // is set before getString throws, so uid stays "" and the fail toast is shown.
            int http_result = -100;
            String uid = "";
            try {
                JSONObject json = new JSONObject(s == null ? "" : s);
                http_result = json.getInt("result");
                uid = json.getString("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (http_result) {
                case 0:
                    //登录成功
                    if (!uid.equals("")) {
                        // On success the credentials are saved through AccountShareUtil so
                        // initData prefills them next time. Only "uid" is added to the result,
                        // with no token or channel.
                        spLoginType.edit().putString("type", "guest").commit();
                        ToastUtil.showToast(context, R.string.toast_login_success);
                        AccountShareUtil.record(context, strUsername, strPassword);
                        Intent intent = getIntent();
                        intent.putExtra("uid", uid);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(context, R.string.toast_login_fail);
                    }
                    break;
                case 7:
                    ToastUtil.showToast(context, R.string.toast_login_username_not_exists);
                    break;
                case 8:
                    ToastUtil.showToast(context, R.string.toast_login_password_wrong);
                    break;
                case 9:
                    ToastUtil.showToast(context, R.string.toast_login_account_lock);
                    break;
                case 10:
                    ToastUtil.showToast(context, R.string.toast_login_unknow_error);
                    break;
                default:
                    ToastUtil.showToast(context, R.string.toast_login_unknow_error);
                    break;
            }
        }
    }

    // google登录
    private void signIn() {

        // The GoogleGameManager is set up with this activity before sign-in starts, and both steps
        // run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameManager.getInstance().onCreate(LoginActivity.this);
                GoogleGameManager.getInstance().gameHelper.beginUserInitiatedSignIn();
            }
        });
    }

    /**
     * 注册回调
     *
     * @param uid
     */
    public void onActivitySetResult(String uid, String token, int channel) {
        // Reuses the launching intent to carry uid, token and channel back to the caller, then
        // closes the screen.
        Intent intent = getIntent();
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("channel", channel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the SDK that owns the request code. VK is then given every result
        // too, and its callback fires only for results that are its own.
        if (requestCode == RC_SIGN_IN) {
            ThirdSDKHubUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {

                String accessToken = res.accessToken;
                String userId = res.userId;

                // The VK user id is cached so a later VK button press returns it without another
                // VK sign-in.
                spLoginType.edit().putString("type", "vk_login").commit();
                spLoginType.edit().putString("vk_login_userid", userId).commit();
                onActivitySetResult(userId, accessToken, 3);

            }

            @Override
            public void onError(VKError error) {
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);

        }

    }

    /**
     * 谷歌登录回调
     *
     * @param result
     */
    private void handleSignInResult(GoogleSignInResult result) {
        // On success, uses the account email as the uid and the ID token as the token, and returns
        // them on the Google channel.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String uid = acct.getEmail();
            String token = acct.getIdToken();
            onActivitySetResult(uid, token, ThirdSDKHubUtil.LoginType.Google);
        }
    }

    /**
     * 快速注册登录异步类
     */
    private class FastRegisterAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // The loading indicator shown here is hidden by endLoading at the end of onPostExecute
            // on every path.
            startLoading(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            try {
                result = CommonAPI.getFastRegister(context, strings[0],
                        SystemUtil.getGameid(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null or malformed response throws inside the try, leaving both values empty, which
            // leads to the register-fail toast. Success only fills the fields, and the user still
            // has to press login.
            String uname = "";
            String psw = "";
            try {
                JSONObject json = new JSONObject(s);
                uname = json.getString("uname");
                psw = json.getString("psw");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uname.equals("") || psw.equals("")) {
                ToastUtil.showToast(context, R.string.toast_register_fail);
            } else {
                mEtLoginName.getEditText().setText(uname);
                mEtLoginPwd.getEditText().setText(psw);
                ToastUtil.showToast(context, R.string.toast_after_fastlogin);
            }
            endLoading();
        }
    }

    /**
     * 退出activity
     */
    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 屏蔽back键
     */
    @Override
    public void onBackPressed() {

    }

}
