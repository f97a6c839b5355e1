// Stand-in for the Facebook SDK's settings.
package com.facebook;

public class FacebookSdk {
    /** There is no SDK log here to turn on. */
    public static void setIsDebugEnabled(boolean enabled) {
    }
}
