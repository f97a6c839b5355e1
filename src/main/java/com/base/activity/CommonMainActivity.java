/*
 * Bridges the game engine and the platform: the game calls the public Platform*ND methods, and
 * replies go back as JSON through sendToGame. PlatformRoleInfoND keeps the player and server ids
 * that PlatformPayND later puts in its event map, so a payment made before any role info sends
 * them as empty strings. A login result comes back through onActivityResult, which feeds
 * eventLogin and then the game. The event* methods are empty hooks, run at first open, payment
 * start, login and payment success.
 */
package com.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.android.vending.billing.PlayStore;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity that the game engine runs in and calls; answers go back to its GAME_OBJECT.
 */
public class CommonMainActivity extends Activity {
    public static final String GAME_OBJECT = "NDPlatform";
    public List<String> IDs = new ArrayList<>();
    /**
     * Maps a game product key to a store product id; PlatformPayND refuses keys missing here and
     * ids not listed in IDs.
     */
    public HashMap<String, String> productMaps = new HashMap<>();
    public SharedPreferences loginType;
    public AlertDialog alertDialog;
    /**
     * Price and currency of the last successful purchase; both stay empty until one succeeds.
     */
    public String price1 = "";
    public String symbol = "";
    private String playerId = "";
    private String serverId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginType = getSharedPreferences("loginType", MODE_PRIVATE);
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The flag lives in this activity's own preferences and is committed before the hook runs,
        // so eventFirstOpen fires only while the flag is still absent.
        if (!preferences.getBoolean("first_open", false)) {
            preferences.edit().putBoolean("first_open", true).commit();
            eventFirstOpen();
        }
    }

    public void PlatformInitND() {
    }

    public void PlatformLoginND() {
    }

    public void PlatformShareND(String file) {
    }

    public void PlatformRoleInfoND(String sendtype, String playerid, String rolename, String rolelevel, String viplevel, String serverid, String servername, String laborunion) {
        playerId = playerid;
        serverId = serverid;
    }

    public void PlatformPayND(String productKey) {
        String productId = productMaps.get(productKey);
        // Refused products report success false at once, before any hook runs, e.g. a key with no
        // mapping.
        if (productId == null || !IDs.contains(productId)) {
            sendToGame("OnPay", "product", productKey, "success", false);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", productId);
        map.put("player_id", playerId);
        map.put("server_id", serverId);
        eventPay(map);
        // A null purchase means none was made; only a real one sets price1 and symbol and fires
        // eventPaySuccess, after eventPay has already run.
        PlayStore.Purchase purchase = PlayStore.buy(this, productId);
        if (purchase != null) {
            price1 = purchase.price;
            symbol = purchase.currency;
            eventPaySuccess(map);
        }
        sendToGame("OnPay", "product", productKey, "success", purchase != null);
    }

    public void eventFirstOpen() {
    }

    public void eventPay(HashMap<String, String> map) {
    }

    public void eventLogin(String channelid) {
    }

    public void eventPaySuccess(HashMap<String, String> map) {
    }

    public void PlatformExit() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a non-OK result or missing data is dropped without telling the
        // game.
        if (requestCode == 7777 && resultCode == RESULT_OK && data != null) {
            String channel = String.valueOf(data.getIntExtra("channel", 0));
            String token = data.getStringExtra("token");
            eventLogin(channel);
            // The channel reaches the game as a string, "0" when the extra is absent, and a
            // missing token is sent as an empty string.
            sendToGame("OnLogin", "uid", data.getStringExtra("uid"), "token", token == null ? "" : token,
                    "channel", channel);
        }
    }

    /** Sends the game a JSON object of the given keys and values. */
    public static void sendToGame(String method, Object... keysAndValues) {
        // LinkedHashMap keeps argument order, e.g. sendToGame("OnPay", "product", "2001",
        // "success", false) sends {"product":"2001","success":false}.
        Map<String, Object> message = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, new JSONObject(message).toString());
    }
}
