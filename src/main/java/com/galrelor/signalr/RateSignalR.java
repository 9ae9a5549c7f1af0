package com.galrelor.signalr;

/**
 * Market rate hub of the market page (appConfig.appRateSignalr).
 * Hub methods sent: "SubscribeMarkets"(ids) and "UnsubscribeMarkets"(ids), ids being comma-joined
 * centralization ids. Event registered: "rate", the rates of subscribed markets as JSON text
 * (callers parse data.toString() into a JsonObject).
 */
public class RateSignalR {

    private final SignalRCoreConnector mSignalRCoreConnector;

    public RateSignalR(String url) {
        this(new SignalRCoreConnector(url));
    }

    RateSignalR(SignalRCoreConnector connector) {
        mSignalRCoreConnector = connector;
        connector.on("rate");
    }

    public SignalRCoreConnector getmSignalRCoreConnector() {
        return mSignalRCoreConnector;
    }

    public void setCallback(SignalRCoreConnector.Callback callback) {
        mSignalRCoreConnector.setCallback(callback);
    }

    public void startConnection() {
        mSignalRCoreConnector.startConnection();
    }

    public void stopConnection() {
        mSignalRCoreConnector.stopConnection();
    }

    public void subscribeMarkets(String ids) {
        mSignalRCoreConnector.send("SubscribeMarkets", ids);
    }

    public void unSubscribesMarkets(String ids) {
        mSignalRCoreConnector.send("UnsubscribeMarkets", ids);
    }
}
