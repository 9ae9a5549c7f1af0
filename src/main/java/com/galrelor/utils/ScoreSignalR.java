package com.galrelor.utils;

import com.galrelor.signalr.SignalRCoreConnector;

/**
 * Live score hub of the home lists (the URL HomeActivity2 gives).
 * Hub method sent: "AddToGroup"(eventIds) joins the score groups of the comma-joined event ids.
 * Events registered: "ShortScore" (one DashboardScoreData) and "SubScribescore" (a list of them).
 */
public class ScoreSignalR {

    private final SignalRCoreConnector signalRCoreConnector;

    public ScoreSignalR(String url) {
        signalRCoreConnector = new SignalRCoreConnector(url);
    }

    public SignalRCoreConnector getSignalRCoreConnector() {
        return signalRCoreConnector;
    }

    public void setCallback(SignalRCoreConnector.Callback callback) {
        signalRCoreConnector.setCallback(callback);
    }

    public void startConnection() {
        signalRCoreConnector.startConnection();
    }

    public void stopConnection() {
        signalRCoreConnector.stopConnection();
    }

    public void onShortScoreReceiveEvent() {
        signalRCoreConnector.on("ShortScore");
    }

    public void onSubscribeScoreReceiveEvent() {
        signalRCoreConnector.on("SubScribescore");
    }

    public void onMatchAddToGroupEvent(String eventIds) {
        signalRCoreConnector.send("AddToGroup", eventIds);
    }
}
