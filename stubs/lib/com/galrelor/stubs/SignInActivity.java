// Stand-in for the sign-in screens of Google Sign-In and Facebook Login (sign-in services, not
// rebuilt): returns the account that the system properties galrelor.<service>.account (its id),
// .name, .email and .photo name, with a fresh token, or a cancel when the id is unset.
package com.galrelor.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.UUID;

public class SignInActivity extends Activity {

    private static final String SERVICE = "service";

    /** The intent that opens this screen for the service "google" or "facebook". */
    public static Intent intent(Context context, String service) {
        return new Intent(context, SignInActivity.class).putExtra(SERVICE, service);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String prefix = "galrelor." + getIntent().getStringExtra(SERVICE) + ".";
        String id = System.getProperty(prefix + "account");
        if (id == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("id", id)
                    .putExtra("name", System.getProperty(prefix + "name"))
                    .putExtra("email", System.getProperty(prefix + "email"))
                    .putExtra("photo", System.getProperty(prefix + "photo"))
                    .putExtra("token", UUID.randomUUID().toString()));
        }
        finish();
    }
}
