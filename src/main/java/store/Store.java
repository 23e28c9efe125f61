/*
 * Runs Google Play in-app purchases for the Cocos game and reports every outcome to script as a
 * payCallback call. init must run first: it sets mContext, creates the shared mHelper when the
 * billing service query returns a list, and on successful setup sets sdk_ok, logs the SKU details
 * and consumes any purchases already owned. buy starts a purchase with the order id as developer
 * payload. The result comes back through onActivityResult to mPurchaseFinishedListener, which
 * consumes the item, and mConsumeFinishedListener then sends the purchase details; each failure on
 * this path calls payResult with code 1.
 */
package store;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;
import com.android.vending.util.Inventory;
import com.android.vending.util.Purchase;

import common.TWConstant;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;

public class Store {

    /**
     * Shared by all listeners; each checks it for null before use and treats null as a failure.
     */
    public static IabHelper mHelper;

    /**
     * Request code for the purchase flow, which onActivityResult matches to route results other
     * than cancel.
     */
    final static int RC_REQUEST = 10001;
    public static Activity mContext;
    public static boolean sdk_ok = false;

    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            if (mHelper == null) {
                payResult(1, "支付失败");
            } else if (result.isFailure()) {
                payResult(1, "支付失败");
                LogUtil.i("Google-->", "failure");
            } else if (!verifyDeveloperPayload(purchase)) {
                payResult(1, "支付失败");
            } else {

                // A purchase reaches script only after it has been consumed, so the success
                // payload is built in mConsumeFinishedListener.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };
    /**
     * Handles consumes from both a fresh purchase and the startup inventory sweep, so a leftover
     * purchase found at startup is also reported to script as a success. If mHelper is null,
     * nothing is reported at all.
     */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper != null) {
                if (result.isSuccess()) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("pid", purchase.getDeveloperPayload());
                        obj.put("productId", purchase.getSku());
                        obj.put("orderId", purchase.getOrderId());
                        obj.put("purchaseToken", purchase.getToken());
                        // The developer payload is the orderId that was given to buy, and it is
                        // sent both inside info and as the top-level pid. Example: payload o1 and
                        // sku s1 give payCallback with code 0, pid o1, and info holding pid o1,
                        // productId s1, orderId and purchaseToken.
                        payResult(0, obj.toString(), purchase.getDeveloperPayload());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    payResult(1, "支付失败");
                }
            }
        }
    };
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            if (mHelper == null) {
                payResult(1, "支付失败");
            } else if (result.isFailure()) {
                payResult(1, "支付失败");
            } else if (result.isSuccess()) {
                // Each owned purchase is consumed in turn, and each one's result arrives
                // separately through mConsumeFinishedListener.
                List<Purchase> list = inventory.getAllPurchases();
                for (int i = 0; i < list.size(); i++) {
                    Purchase purchase = list.get(i);
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    LogUtil.i("Google", "-->result.isFailure()-->"
                            + purchase.getSku());
                }
            }
        }
    };

    public static void init() {
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        mContext = Cocos2dxActivity.getContext();
        List<ResolveInfo> list = mContext.getPackageManager()
                .queryIntentServices(serviceIntent, 0);
        System.out.println("Store-->init1");
        // A non-null list, even an empty one, is enough to create mHelper; if setup then fails,
        // sdk_ok stays false and canBuy returns false.
        if (list != null) {
            System.out.println("Store-->init2");
            // Built with the activity set just above and the public key constant from TWConstant.
            mHelper = new IabHelper(mContext, TWConstant.base64EncodedPublicKey);
            mHelper.enableDebugLogging(true);
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    if (!result.isSuccess())
                        return;
                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null)
                        return;
                    System.out.println("Store-->init3");
                    // Set only here, after setup succeeded and mHelper is still present.
                    sdk_ok = true;
                    GetPlayShopping();
                    // IAB is fully set up. Now, let's get an inventory of
                    // stuff we own.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }
    }

    public static boolean canBuy() {
        // True only once init's setup callback has succeeded.
        return (mHelper != null)&& sdk_ok;
    }

    public static void payResult (final int code, final String msg) {
        payResult(code, msg, "");
    }
    /**
     * Builds the JSON on the GL thread and calls the script function payCallback. With code 0, msg
     * must be a JSON object string and is nested as an object under info; otherwise msg goes in as
     * plain text. Example: payResult(1, msg) gives payCallback with code 1, an empty pid and info
     * equal to msg. If msg is malformed with code 0, the exception is printed and script gets no
     * callback.
     */
    public static void payResult (final int code, final String msg, final String pid) {
        Cocos2dxActivity activity =  Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", code);
                    obj.put("pid", pid);
                    if (code == 0 ) {
                        obj.put("info", new JSONObject(msg));
                    }
                    else {
                        obj.put("info", msg);
                    }
                    Cocos2dxJavascriptJavaBridge.evalString(String.format("payCallback(%s)", obj.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});
    }
    static boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }

    /** Passes the activity result on to the billing helper. */
    public static boolean onActivityResult(int requestCode, int resultCode,Intent data) {
        boolean flag = false;
        if (mHelper != null) {
            // A result code of 0 is handed to the helper whatever the request code; any other
            // result code is handed over only when the request code is RC_REQUEST.
            if(resultCode==0){
                flag = mHelper.handleActivityResult(requestCode, resultCode, data);
            } else if (requestCode == RC_REQUEST) {
                flag = mHelper.handleActivityResult(requestCode, resultCode, data);
            }
        }
        return flag;
    }
    /**
     * info must be a JSON object with orderId, payway and spid; spid is the SKU to buy and orderId
     * becomes the developer payload. Must be called after init, which sets mContext.
     */
    public static void buy(final String info) {

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(info);
                    String orderId =  obj.getString("orderId");
                    int payway = obj.getInt("payway");
                    // When payway is 4, no purchase starts here and no callback is sent.
                    if (payway != 4) {
                        if(orderId==null||orderId.length()==0 || mHelper == null) {
                            payResult(1, "支付失败");
                            return;
                        }
                        mHelper.launchPurchaseFlow(mContext,
                                obj.getString("spid"), RC_REQUEST,
                                mPurchaseFinishedListener,orderId );
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key ends here: the exception is printed and script
                    // gets no payCallback.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Runs on a new thread and asks the helper for details of the SKUs storePre plus 1 through 6,
     * so prefix p gives p1 to p6. The details are only logged; nothing is stored or sent to
     * script.
     */
    public static void GetPlayShopping() {
        new Thread() {
            public void run() {
                ArrayList<String> skuList = new ArrayList<String>();
                for (int i = 1; i <= 6; i++) {
                    skuList.add(TWConstant.storePre + i);
                }
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                Bundle skus = mHelper.GetSkuDetails(querySkus);
                LogUtil.d("IabResult", "Setup skus-->" + (skus == null));
                int response = skus.getInt("RESPONSE_CODE");
                LogUtil.d("IabResult", "Setup response-->" + response);
                // Response code 0 means the query succeeded, and DETAILS_LIST holds one JSON
                // string per SKU.
                if (response == 0) {

                    ArrayList<String> responseList = skus
                            .getStringArrayList("DETAILS_LIST");
                    LogUtil.d("IabResult", "Setup responseList-->"
                            + responseList.size());
                    for (int i = 0; i < responseList.size(); i++) {
                        String thisResponse = responseList.get(i);
                        System.out.println("thisResponse-->" + thisResponse);
                    }

                }
            };
        }.start();
    }
}
