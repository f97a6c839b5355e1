/*
 * Saves and reads back the last account name and password in the "account" preferences file; get
 * returns them name first, with empty strings when nothing is saved.
 */
package com.nidong.cmswat.baseapi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountShareUtil {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static String[] get(Context context) {
        SharedPreferences sp = preferences(context);
        return new String[]{sp.getString("name", ""), sp.getString("password", "")};
    }

    public static void record(Context context, String name, String password) {
        preferences(context).edit().putString("name", name).putString("password", password).commit();
    }
}
