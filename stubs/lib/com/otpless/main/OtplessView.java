// Stand-in for the OTPless WhatsApp sign-in page (a sign-in service, not rebuilt): it reports the
// account that the system properties galrelor.otpless.number and galrelor.otpless.name name, or a
// cancel when galrelor.otpless.number is unset, to the callback on the main thread.
package com.otpless.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.otpless.dto.OtplessResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class OtplessView {

    public interface Callback {
        void onOtplessResult(OtplessResponse response);
    }

    private Callback callback;

    public void setCallback(Callback callback, JSONObject extras) {
        this.callback = callback;
    }

    public void showOtplessLoginPage(JSONObject extras, Callback callback) {
        this.callback = callback;
        String number = System.getProperty("galrelor.otpless.number");
        JSONObject data = new JSONObject();
        try {
            if (number != null) {
                data.put("waNumber", number).put("waName", System.getProperty("galrelor.otpless.name", ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OtplessResponse response = new OtplessResponse(data, number == null ? "user cancelled" : null);
        new Handler(Looper.getMainLooper()).post(() -> this.callback.onOtplessResult(response));
    }

    /** The stand-in answers through showOtplessLoginPage only, so no intent carries a result. */
    public void verifyIntent(Intent intent) {
    }

    /** The stand-in shows no page of its own, so it never takes the back press. */
    public boolean onBackPressed() {
        return false;
    }
}
