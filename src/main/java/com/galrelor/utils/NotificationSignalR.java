/*
 * Wraps one SignalRCoreConnector and installs a single forwarding callback on it in the
 * constructor, so listeners can be swapped later through the two volatile fields without touching
 * the connector again. The on* methods register event names with the connector, and the two
 * onLogin* methods invoke hub methods. Starting and stopping the connection are passed straight
 * through.
 */
package com.galrelor.utils;

import com.galrelor.data.response.AddGroupReqObj;
import com.galrelor.signalr.SignalRCoreConnector;

/**
 * Account event hub (appConfig.appNotificationSignalr), one per app (GalrelorApp).
 * Hub methods sent: "AddClient"(clientId) and "AddGroup"(AddGroupReqObj) join the client's group.
 * Each onXxxEvent registers the event named in it; setDataRateCallBack registers the market
 * events that no method names. Every event goes to both the home and the data-rate (market)
 * callback, each of which handles the names it knows; "test" and "EventDateChange" only get logged.
 */
public class NotificationSignalR {

    /**
     * These names have no on* method of their own and are registered only when setDataRateCallBack
     * runs.
     */
    private static final String[] MARKET_EVENTS = {"CLIENT_LIMIT_CHANGES", "MARKET_NEWS", "GET_BET_LIST",
            "GET_BET_LIST_WAGER", "MARKET_RATE_VOLUME_CHANGES", "GET_DELETED_BET_LIST", "GET_DELETED_BET_LIST_WAGER",
            "MARKET_STATUS_CHANGES", "MARKET_BET_ALLOW_CHANGES", "MARKET_CHANGES", "BlockMarket", "IN_PLAY_CHANGES",
            "mwcl"};

    /**
     * Built once in the constructor and kept for this object's lifetime; the getter exposes it to
     * callers that need the connector directly.
     */
    private final SignalRCoreConnector signalRCoreConnector;
    /**
     * Volatile so that a listener set on one thread is seen by the forwarding callback on whatever
     * thread the connector calls it.
     */
    private volatile SignalRCoreConnector.Callback callbackHome;
    private volatile SignalRCoreConnector.Callback dataRateCallBack;

    public NotificationSignalR(String url) {
        signalRCoreConnector = new SignalRCoreConnector(url);
        // This class calls setCallback only here; changing listeners means replacing the fields
        // below.
        signalRCoreConnector.setCallback(new SignalRCoreConnector.Callback() {
            @Override
            public void onDataFetched(Object data, String eventType) {
                // The home listener is called before the data-rate one, and a null field is
                // skipped, so events that arrive before a listener is set reach no one.
                if (callbackHome != null) callbackHome.onDataFetched(data, eventType);
                if (dataRateCallBack != null) dataRateCallBack.onDataFetched(data, eventType);
            }

            @Override
            public void onConnectionClosed() {
                // A closed connection is reported to both listeners in the same order as data.
                if (callbackHome != null) callbackHome.onConnectionClosed();
                if (dataRateCallBack != null) dataRateCallBack.onConnectionClosed();
            }
        });
    }

    public SignalRCoreConnector getSignalRCoreConnector() {
        return signalRCoreConnector;
    }

    public void startConnection() {
        signalRCoreConnector.startConnection();
    }

    public void stopConnection() {
        signalRCoreConnector.stopConnection();
    }

    public void setCallbackHome(SignalRCoreConnector.Callback callback) {
        callbackHome = callback;
    }

    public void setDataRateCallBack(SignalRCoreConnector.Callback callback) {
        dataRateCallBack = callback;
        // Each call registers every market name again, whether or not an earlier call already did.
        for (String event : MARKET_EVENTS) signalRCoreConnector.on(event);
    }

    public void onLoginAddClientEvent(int clientId) {
        signalRCoreConnector.send("AddClient", clientId);
    }

    public void onLoginAddGroupEvent(AddGroupReqObj req) {
        signalRCoreConnector.send("AddGroup", req);
    }

    public void onLogoutEvent() {
        // Only registers the event name; the logout itself is left to whichever listener handles
        // LOGOUT_EVENT.
        signalRCoreConnector.on("LOGOUT_EVENT");
    }

    public void onIsLoginEvent() {
        signalRCoreConnector.on("LOGIN_EVENT");
    }

    public void onTestEvent() {
        signalRCoreConnector.on("test");
    }

    /** A login elsewhere: the same LOGIN_EVENT check. */
    public void onIsLoginMultiUserEvent() {
        signalRCoreConnector.on("LOGIN_EVENT");
    }

    public void onHomeBalanceChangesEvent() {
        signalRCoreConnector.on("balance");
    }

    public void onHomeLiabilityChangesEvent() {
        signalRCoreConnector.on("liability");
    }

    public void onHomeWalletChangesEvent() {
        signalRCoreConnector.on("wallet");
    }

    public void onHomeDepositStatusChangesEvent() {
        signalRCoreConnector.on("DepositStatusChange");
    }

    public void onOnSiteNotificationEvent() {
        signalRCoreConnector.on("OnSiteNotification");
    }

    public void onBalanceChangesEvent() {
        // Registers the same "balance" name as onHomeBalanceChangesEvent, so a listener cannot
        // tell which method asked for it.
        signalRCoreConnector.on("balance");
    }

    public void onLiabilityChangesEvent() {
        // Same event name as onHomeLiabilityChangesEvent.
        signalRCoreConnector.on("liability");
    }

    public void onAddNewMarketDashboardEvent() {
        signalRCoreConnector.on("AddNewMarketDashboard");
    }

    public void onMarketLimitReceiveEvent() {
        signalRCoreConnector.on("MARKET_LIMIT_CHANGES");
    }

    public void onEventDateChange() {
        signalRCoreConnector.on("EventDateChange");
    }
}
