// Stand-in for the Facebook SDK's set-up (a sign-in service, not rebuilt): the stand-ins need none.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
