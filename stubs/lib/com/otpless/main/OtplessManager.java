// Stand-in for the OTPless SDK's entry point: hands out the sign-in view of an activity.
package com.otpless.main;

import android.app.Activity;

public class OtplessManager {

    private static final OtplessManager INSTANCE = new OtplessManager();

    public static OtplessManager getInstance() {
        return INSTANCE;
    }

    public OtplessView getOtplessView(Activity activity) {
        return new OtplessView();
    }
}
