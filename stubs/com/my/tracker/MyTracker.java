// Stand-in for myTracker analytics (not served): it logs and keeps each event it is given.
package com.my.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTracker {
    public static class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static final List<Event> events = new ArrayList<>();

    public static boolean trackEvent(String name) {
        return trackEvent(name, new HashMap<String, String>());
    }

    /** Returns whether the event was taken: it needs a name. */
    public static boolean trackEvent(String name, Map<String, String> params) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        Event event = new Event(name, new HashMap<>(params));
        events.add(event);
        Log.i("MyTracker", event.toString());
        return true;
    }
}
