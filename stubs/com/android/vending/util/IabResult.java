/* Stand-in for the Google Play in-app billing helper (billing is not rebuilt here). */
package com.android.vending.util;

public class IabResult {
    private final int response;
    private final String message;

    /**
     * Keeps the message as given; the real class appends the response description to it.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
