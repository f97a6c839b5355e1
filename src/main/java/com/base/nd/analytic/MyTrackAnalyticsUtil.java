/*
 * Static wrappers send named events through MyTracker and log at debug level the boolean that
 * trackEvent returns. Each method fixes one event name, and the map a caller passes becomes that
 * event's attributes.
 */
package com.base.nd.analytic;

import android.util.Log;

import com.my.tracker.MyTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MyTrackAnalyticsUtil {

    private static String TAG="MyTrackAnalyticsUtil";


    /**
     * 创建角色事件
     */
    public static void CreateNewRole(HashMap<String,String> param){
        boolean android_create_new_role = MyTracker.trackEvent("android_create_new_role", param);
        Log.d(TAG, "CreateNewRole: "+android_create_new_role);
    }

    /**
     * 第一次打开事件
     */
    public static void firstOpen(){
        boolean android_first_open = MyTracker.trackEvent("android_first_open");
        Log.d(TAG, "firstOpen: "+android_first_open);
    }

    /**
     * 紧接付款事件
     */
    public static void pay(HashMap<String,String> param){
        // The caller's map itself gets the "time" entry, which overwrites any "time" value it
        // already held.
        param.put("time",DateTime());
        boolean android_pay_history_record = MyTracker.trackEvent("android_pay_history_record",param);
        Log.d(TAG, "pay: "+android_pay_history_record);
    }

    /**
     * 登录事件
     */
    public static void login(String channelid){
        HashMap<String, String> param = new HashMap<>();
        // The channel ID is sent as the only entry of a fresh map.
        param.put("channel_id",channelid);
        boolean android_channel_id = MyTracker.trackEvent("android_channel_id", param);
        Log.d(TAG, "login: "+android_channel_id);
    }

    /**
     * 完成付款事件
     */
    public static void paySuccess(String price,HashMap<String,String> param,String symbol){
        // Only the entries of param are attached to this event.
        boolean android_pay_success_record = MyTracker.trackEvent("android_pay_success_record", param);
        Log.d(TAG, "paySuccess: "+android_pay_success_record);
    }

    public static String DateTime (){
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; it gives a 24-hour, zero-padded local time in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
