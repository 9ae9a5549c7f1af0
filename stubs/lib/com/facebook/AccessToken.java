// Stand-in for a Facebook access token (a sign-in service, not rebuilt): the token and account
// that the stand-in sign-in screen returned.
package com.facebook;

import android.os.Bundle;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final Bundle account;

    /** account: the sign-in screen's result extras (id, name, email, photo, token). */
    public AccessToken(Bundle account) {
        this.token = account.getString("token");
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return account.getString("id");
    }

    /** Stand-in tokens do not expire. */
    public boolean isExpired() {
        return false;
    }

    Bundle getAccount() {
        return account;
    }
}
