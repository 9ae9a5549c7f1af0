// Stand-in for the Graph API "me" request (a sign-in service, not rebuilt): answers, on the main
// thread, with the asked fields (id, name, email, picture) of the account the token was issued for.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK's executeAsync, which sends the request over the network and returns a
     * GraphRequestAsyncTask, this one returns nothing and answers from the sign-in extras the
     * token holds.
     */
    public void executeAsync() {
        Bundle account = accessToken.getAccount();
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                String value = account.getString(field.equals("picture") ? "photo" : field);
                if (value != null) {
                    me.put(field, field.equals("picture")
                            ? new JSONObject().put("data", new JSONObject().put("url", value)) : value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
