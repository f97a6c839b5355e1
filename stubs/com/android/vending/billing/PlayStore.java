// Stand-in for the Google Play store's billing (a service not rebuilt here): every purchase is
// answered unpaid, unless a test's own call to setPaid has paid that one product.
package com.android.vending.billing;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PlayStore {
    public static class Purchase {
        public String price;
        public String currency;
    }

    private static final Map<String, Purchase> paid = new HashMap<>();

    /** For tests only: the next purchase of this product is paid at this price. */
    public static void setPaid(String productId, String price, String currency) {
        Purchase purchase = new Purchase();
        purchase.price = price;
        purchase.currency = currency;
        paid.put(productId, purchase);
    }

    /** The paid purchase, or null where it is unpaid. */
    public static Purchase buy(Activity activity, String productId) {
        return paid.remove(productId);
    }
}
