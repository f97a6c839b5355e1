/*
 * Adapts the shared main activity to this build: at creation it fills the inherited product lookup
 * map and product ID list, and each analytics hook calls the superclass first and then sends the
 * same data to MyTrackAnalyticsUtil as a tracker event. Login opens LoginActivity for a result,
 * and exit resets the stored login type to guest, signing out of Google games when that was the
 * type. Sharing asks the user to pick VK or Facebook. The VK path decodes the image file on a
 * worker thread and recycles the bitmap once the VK dialog reports any outcome.
 */
package com.base.nd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.base.activity.CommonMainActivity;
import com.base.nd.analytic.MyTrackAnalyticsUtil;
import com.mobile.fps.cmstrike.com.Notify;
import com.nidong.cmswat.baseapi.utils.ImageUtil;
import com.ugamehome.gamesdk.game.FacebookManager;
import com.ugamehome.gamesdk.game.GoogleGameManager;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import java.util.HashMap;

public class MainActivity extends CommonMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIDs appends to the inherited IDs list, so that list must already exist;
        // initProductID replaces productMaps with a fresh map each time it runs.
        initProductID();
        initIDs();
    }

    @Override
    public void PlatformInitND() {
        Notify.Login.sdkInit();
    }

    @Override
    public void PlatformLoginND() {
        // The result from LoginActivity comes back carrying request code 7777, and
        // overridePendingTransition(0, 0) removes the switch animation.
        startActivityForResult(new Intent(this, LoginActivity.class), 7777);
        overridePendingTransition(0, 0);
    }

    private void initIDs() {
        // These are the same ten strings that appear as values in productMaps.
        IDs.add("tkb_ru_001");
        IDs.add("tkb_ru_002");
        IDs.add("tkb_ru_003");
        IDs.add("tkb_ru_004");
        IDs.add("tkb_ru_005");
        IDs.add("tkb_ru_006");
        IDs.add("tkb_ru_007");
        IDs.add("tkb_ru_spoffer_001");
        IDs.add("tkb_ru_spoffer_002");
        IDs.add("tkb_ru_spoffer_003");
    }

    public void initProductID() {
        // Keys are numeric strings and values are store product IDs, so a lookup of "2003" yields
        // "tkb_ru_003" and an unknown key yields null.
        productMaps = new HashMap<>();
        productMaps.put("1001", "tkb_ru_spoffer_001");
        productMaps.put("1002", "tkb_ru_spoffer_002");
        productMaps.put("1003", "tkb_ru_spoffer_003");
        productMaps.put("2001", "tkb_ru_001");
        productMaps.put("2002", "tkb_ru_002");
        productMaps.put("2003", "tkb_ru_003");
        productMaps.put("2004", "tkb_ru_004");
        productMaps.put("2005", "tkb_ru_005");
        productMaps.put("2006", "tkb_ru_006");
        productMaps.put("2007", "tkb_ru_007");
    }


    @Override
    public void PlatformRoleInfoND(String sendtype, String playerid, String rolename, String rolelevel, String viplevel, String serverid, String servername, String laborunion) {
        // The eight arguments go into a map under snake_case keys and are sent as one create-role
        // event; HashMap accepts null values, so a null argument is sent as a null entry.
        super.PlatformRoleInfoND(sendtype, playerid, rolename, rolelevel, viplevel, serverid, servername, laborunion);
        HashMap<String, String> map = new HashMap<>();
        map.put("player_id", playerid);
        map.put("send_type", sendtype);
        map.put("role_name", rolename);
        map.put("role_level", rolelevel);
        map.put("vip_level", viplevel);
        map.put("server_id", serverid);
        map.put("server_name", servername);
        map.put("labor_union", laborunion);
        MyTrackAnalyticsUtil.CreateNewRole(map);
    }

    @Override
    public void eventFirstOpen() {
        super.eventFirstOpen();
        // The superclass handles the event first, and then the tracker records it.
        MyTrackAnalyticsUtil.firstOpen();
    }

    @Override
    public void eventPay(HashMap<String, String> map) {
        super.eventPay(map);
        // MyTrackAnalyticsUtil.pay adds a "time" entry to this same map, so the caller's map is
        // changed.
        MyTrackAnalyticsUtil.pay(map);
    }

    @Override
    public void eventLogin(String channelid) {
        super.eventLogin(channelid);
        MyTrackAnalyticsUtil.login(channelid);
    }

    @Override
    public void eventPaySuccess(HashMap<String, String> map) {
        super.eventPaySuccess(map);
        // The price and symbol come from the inherited fields price1 and symbol, not from the map.
        MyTrackAnalyticsUtil.paySuccess(price1, map, symbol);
    }


    @Override
    public void PlatformExit() {
        // With no saved value the type defaults to "google", so an exit before any login stores a
        // type takes the Google branch and calls signOut.
        String type = loginType.getString("type", "google");
        if (type.equals("google")) {
            // Every branch stores "guest", so a second exit takes the else branch unless a login
            // has saved a new type in between.
            loginType.edit().putString("type", "guest").apply();
            GoogleGameManager.getInstance().gameHelper.signOut();
        } else if (type.equals("vk_login")) {
            loginType.edit().putString("type", "guest").apply();
            // A VK login also clears the stored VK user ID.
            loginType.edit().putString("vk_login_userid", "").apply();
        } else {
            loginType.edit().putString("type", "guest").apply();
        }
        // The superclass exit runs only after the stored login type has been reset.
        super.PlatformExit();
    }

    @Override
    public void PlatformShareND(final String file) {
        // The order of the items fixes the index: 0 is VK, and any other index (here 1) is
        // Facebook.
        String[] items = new String[]{"VK", "Facebook"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                if (index == 0) {
                    // A one-element array lets the worker thread and the dialog callbacks assign
                    // and share the bitmap, because captured locals must be effectively final.
                    final Bitmap[] b = {null};
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The file is decoded off the UI thread; if it throws or yields
                                // null, the method returns and no dialog is shown.
                                b[0] = ImageUtil.readBitMap(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (b[0] == null) {
                                return;
                            }
                            new VKShareDialogBuilder()
                                    .setText("#TheKillbox")
                                    .setAttachmentImages(new VKUploadImage[]{
                                            new VKUploadImage(b[0], VKImageParameters.pngImage())
                                    })
                                    .setAttachmentLink("The Killbox: Поле Боя", "https://play.google.com/store/apps/details?id=com.esportshooting.fps.thekillbox.ru")
                                    .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                        @Override
                                        public void onVkShareComplete(int postId) {
                                            // Complete, cancel and error all recycle the bitmap,
                                            // so it is freed whichever way the dialog ends and
                                            // must not be drawn afterwards.
                                            recycleBitmap(b[0]);
                                        }

                                        @Override
                                        public void onVkShareCancel() {
                                            recycleBitmap(b[0]);
                                        }

                                        @Override
                                        public void onVkShareError(VKError error) {
                                            recycleBitmap(b[0]);
                                        }
                                    }).show(getFragmentManager(), "VK_SHARE_DIALOG");
                        }
                    }).start();

                } else {
                    // FacebookManager is given this activity before share is called.
                    FacebookManager.getInstance().onCreate(MainActivity.this);
                    FacebookManager.getInstance().share(file, new FacebookManager.FacebookShareCallback() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void fail() {

                        }

                        @Override
                        public void noSupport() {

                        }
                    });
                }
            }
        });

        // The dialog is kept in the inherited alertDialog field.
        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Accepts null.
     */
    private static void recycleBitmap(@Nullable Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
