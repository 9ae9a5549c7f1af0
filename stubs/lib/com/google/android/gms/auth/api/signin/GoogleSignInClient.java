// Stand-in for Google Sign-In's client (a sign-in service, not rebuilt): its sign-in intent opens
// the stand-in sign-in screen com.galrelor.stubs.SignInActivity for the service "google".
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.galrelor.stubs.SignInActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return SignInActivity.intent(context, "google");
    }

    /** The stand-in keeps no signed-in account, so there is nothing to drop. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
