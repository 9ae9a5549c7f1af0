package com.galrelor.signalr;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Completable;

/**
 * One connection to a SignalR hub (the served client, which runs on RxJava 3 inside this class).
 * Start and stop return at once. Each event registered with on(name) reaches the Callback as
 * (Gson-deserialised payload: LinkedTreeMap, list, Double or String; name). A close that
 * stopConnection did not ask for, or a failed start (after 5 s), is reported through
 * onConnectionClosed.
 */
public class SignalRCoreConnector {

    public interface Callback {
        void onDataFetched(Object data, String eventType);

        void onConnectionClosed();
    }

    private final HubConnection hubConnection;
    private final Set<String> events = ConcurrentHashMap.newKeySet();
    private volatile Completable started = Completable.complete();
    private volatile boolean stopped;
    private volatile Callback callback;

    public SignalRCoreConnector(String url) {
        hubConnection = HubConnectionBuilder.create(url).build();
        hubConnection.onClosed(e -> {
            if (!stopped) callback.onConnectionClosed();
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startConnection() {
        stopped = false;
        // While a start is in progress the client hands back that same start.
        started = hubConnection.start();
        started.subscribe(() -> { }, e -> {
            e.printStackTrace();
            // Reported after a pause, because the callers start again at once from onConnectionClosed.
            Completable.timer(5, TimeUnit.SECONDS).subscribe(() -> {
                if (!stopped && !isHubConnected()) callback.onConnectionClosed();
            });
        });
    }

    public void stopConnection() {
        stopped = true;
        hubConnection.stop().subscribe(() -> { }, Throwable::printStackTrace);
    }

    public boolean isHubConnected() {
        return hubConnection.getConnectionState() == HubConnectionState.CONNECTED;
    }

    /** Handlers outlive a restart, so an event registered again gets no second handler. */
    public void on(String event) {
        if (events.add(event)) hubConnection.on(event, data -> callback.onDataFetched(data, event), Object.class);
    }

    /** Sends the hub method once the current start has completed. */
    public void send(String method, Object... args) {
        started.andThen(Completable.fromAction(() -> hubConnection.send(method, args)))
                .subscribe(() -> { }, Throwable::printStackTrace);
    }
}
