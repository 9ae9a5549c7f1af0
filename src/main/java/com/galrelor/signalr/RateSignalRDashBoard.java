package com.galrelor.signalr;

/**
 * Rate hub of the home lists (appConfig.appRateSignalr): the same hub methods ("SubscribeMarkets",
 * "UnsubscribeMarkets") and event ("rate") as RateSignalR.
 */
public class RateSignalRDashBoard extends RateSignalR {

    public RateSignalRDashBoard(String url) {
        super(new SignalRCoreConnectorDashboard(url));
    }
}
