// Stand-in for Facebook Login (a sign-in service, not rebuilt): opens the stand-in sign-in screen
// com.galrelor.stubs.SignInActivity for the service "facebook" and, when its result comes back
// through the CallbackManager, reports the signed-in token or a cancel to the registered callback.
package com.facebook.login;

import android.app.Activity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.galrelor.stubs.SignInActivity;
import java.util.Collection;

public class LoginManager {

    private static final int LOGIN_REQUEST = 1200;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(SignInActivity.intent(activity, "facebook"), LOGIN_REQUEST);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AccessToken accessToken = new AccessToken(data.getExtras());
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
