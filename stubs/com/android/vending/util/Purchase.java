/*
 * Stand-in for the Google Play in-app billing helper (billing is not rebuilt here).
 * A purchase, read from the purchase data JSON that the store returns.
 */
package com.android.vending.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String purchaseData) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        orderId = o.optString("orderId");
        // productId and purchaseToken are required here, so a missing one throws; the real class
        // reads them with optString.
        sku = o.getString("productId");
        token = o.getString("purchaseToken");
        developerPayload = o.optString("developerPayload");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
