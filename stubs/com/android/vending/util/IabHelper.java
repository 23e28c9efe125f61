/*
 * Stand-in for the Google Play in-app billing helper and its service (billing is not rebuilt
 * here). Its store answers every product id and owns only the purchases that the store's
 * purchase screen returned and that are not consumed yet. That screen is not here: nothing is
 * paid until a RESULT_OK result with RESPONSE_CODE 0 and INAPP_PURCHASE_DATA comes back for the
 * running purchase flow. It checks no signature.
 */
package com.android.vending.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final List<Purchase> owned = new ArrayList<>();
    private boolean debugLog;
    private int requestCode = -1;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Ignores the context and key; the real helper keeps them to bind to the billing service and
     * to check signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d("IabHelper", msg);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Setup successful.");
        // Reports success at once without binding to any billing service, unlike the real helper.
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Answers on the calling thread; the real helper queries on a background thread.
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                new Inventory(new ArrayList<>(owned)));
    }

    public Bundle GetSkuDetails(Bundle querySkus) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : querySkus.getStringArrayList("ITEM_ID_LIST")) {
            details.add("{\"productId\":" + JSONObject.quote(id) + ",\"type\":\"inapp\"}");
        }
        Bundle skus = new Bundle();
        skus.putInt(RESPONSE_CODE, 0);
        skus.putStringArrayList("DETAILS_LIST", details);
        return skus;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Launching purchase flow for " + sku);
        this.requestCode = requestCode;
        purchaseListener = listener;
        Intent intent = new Intent(ACTION_PURCHASE);
        intent.putExtra(EXTRA_SKU, sku);
        intent.putExtra(EXTRA_DEVELOPER_PAYLOAD, extraData);
        // Starts a plain intent; the real helper gets a buy intent from the billing service and
        // starts its IntentSender.
        act.startActivityForResult(intent, requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        this.requestCode = -1;
        String purchaseData = data == null ? null : data.getStringExtra(INAPP_PURCHASE_DATA);
        if (resultCode == Activity.RESULT_OK && data.getIntExtra(RESPONSE_CODE, -1) == 0 && purchaseData != null) {
            try {
                // No signature is checked here, unlike the real helper.
                Purchase purchase = new Purchase(purchaseData);
                owned.add(purchase);
                logDebug("Purchase successful: " + purchase.getSku());
                purchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
                return true;
            } catch (JSONException e) {
                logDebug("Bad purchase data: " + e);
            }
        }
        logDebug("Purchase failed, result code " + resultCode);
        purchaseListener.onIabPurchaseFinished(new IabResult(6, "Purchase failed."), null);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed = owned.remove(purchase);
        logDebug((consumed ? "Consumed " : "Not owned: ") + purchase.getSku());
        listener.onConsumeFinished(purchase, consumed ? new IabResult(0, "Successful consume")
                : new IabResult(8, "Item not owned"));
    }
}
