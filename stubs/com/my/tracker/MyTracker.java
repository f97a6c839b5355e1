// Stand-in for myTracker analytics (not served): it logs and keeps each event as "name {params}".
package com.my.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyTracker {
    public static final List<String> events = new ArrayList<>();

    public static boolean trackEvent(String name) {
        return trackEvent(name, new HashMap<String, String>());
    }

    /** Returns whether the event was taken: it needs a name. */
    public static boolean trackEvent(String name, Map<String, String> params) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        events.add(name + " " + new TreeMap<>(params));
        Log.i("MyTracker", events.get(events.size() - 1));
        return true;
    }
}
