// Stand-in for the OTPless SDK's sign-in result: the WhatsApp account's data, or an error message.
package com.otpless.dto;

import org.json.JSONObject;

public class OtplessResponse {

    private final JSONObject data;
    private final String errorMessage;

    public OtplessResponse(JSONObject data, String errorMessage) {
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public JSONObject getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
