// Stand-in for a Google Sign-In account (a sign-in service, not rebuilt): the account the stand-in
// sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import androidx.annotation.Nullable;

/**
 * Holds only five values; Google's class also offers more, such as getGrantedScopes and
 * getGivenName.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String email, Uri photoUrl, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Nullable
    public String getIdToken() {
        return idToken;
    }
}
