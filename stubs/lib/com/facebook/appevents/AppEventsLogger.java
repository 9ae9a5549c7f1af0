// Stand-in for Facebook's app-event logging (an analytics service, not rebuilt): records nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
