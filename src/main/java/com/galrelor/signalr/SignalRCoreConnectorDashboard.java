package com.galrelor.signalr;

/** The connection to the dashboard rate hub (see RateSignalRDashBoard). */
public class SignalRCoreConnectorDashboard extends SignalRCoreConnector {

    public interface Callback extends SignalRCoreConnector.Callback {
    }

    public SignalRCoreConnectorDashboard(String url) {
        super(url);
    }
}
