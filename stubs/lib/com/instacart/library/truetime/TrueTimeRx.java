// Stand-in for TrueTime's Rx client: initializeRx reports this machine's clock and asks no time
// server.
package com.instacart.library.truetime;

import io.reactivex.Single;
import java.util.Date;

public class TrueTimeRx {

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    public Single<Date> initializeRx(String ntpPool) {
        return Single.fromCallable(Date::new);
    }
}
