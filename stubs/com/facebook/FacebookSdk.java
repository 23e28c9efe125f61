/* Stand-in for the Facebook sign-in SDK (a sign-in service is not rebuilt here). */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        // Only records the context; the real call also initializes the SDK.
        applicationContext = context;
    }
}
