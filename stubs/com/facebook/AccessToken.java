/* Stand-in for the Facebook sign-in SDK (a sign-in service is not rebuilt here). */
package com.facebook;

public class AccessToken {
    private final String userId;
    private final String token;

    /**
     * The real constructor takes the token first, plus more fields.
     */
    public AccessToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
