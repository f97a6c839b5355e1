package com.base.http;

import android.content.Context;

import com.mobile.fps.cmstrike.com.utils.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the game's account server, whose address is the manifest setting "account_server".
 * Each returns the server's JSON body and throws when the server doesn't answer.
 */
public class CommonAPI {

    public static String getFastLogin(Context context, String gameid, String name, String password) throws IOException {
        return post(context, "fastlogin", "gameid=" + encode(gameid) + "&uname=" + encode(name)
                + "&psw=" + encode(password));
    }

    public static String getFastRegister(Context context, String deviceCode, String gameid) throws IOException {
        return post(context, "fastregister", "mcode=" + encode(deviceCode) + "&gameid=" + encode(gameid));
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String post(Context context, String path, String body) throws IOException {
        URL url = new URL(SystemUtil.getMetaData(context, "account_server") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    result.write(buffer, 0, n);
                }
            }
            return result.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
