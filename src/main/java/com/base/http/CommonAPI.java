/*
 * Both calls go through post, which builds a form body from name, value pairs, appends the path to
 * the manifest's server address and returns the reply as one UTF-8 string.
 */
package com.base.http;

import android.content.Context;

import com.mobile.fps.cmstrike.com.utils.SystemUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Calls to the game's account server at the manifest's "account_server" setting; each returns
 * the server's JSON body, and throws where the server doesn't answer.
 */
public class CommonAPI {

    public static String getFastLogin(Context context, String gameid, String name, String password) throws IOException {
        return post(context, "fastlogin", "gameid", gameid, "uname", name, "psw", password);
    }

    public static String getFastRegister(Context context, String deviceCode, String gameid) throws IOException {
        return post(context, "fastregister", "mcode", deviceCode, "gameid", gameid);
    }

    private static String post(Context context, String path, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are joined with '&' and each value is URL-encoded, e.g. mcode "a b" and gameid "7"
        // give "mcode=a+b&gameid=7".
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // The path is appended to the address as is, so the configured address must end with its
        // own separator.
        HttpURLConnection connection = (HttpURLConnection) new URL(SystemUtil.getMetaData(context, "account_server") + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // An error status makes getInputStream throw IOException; disconnect runs either way.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body at once; an empty body gives "".
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        } finally {
            connection.disconnect();
        }
    }
}
