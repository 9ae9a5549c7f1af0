// Stand-in for the game's server (stubs/server): its SignalR hubs, in the ASP.NET Core SignalR JSON
// hub protocol over WebSocket with negotiate. hubs/notification takes "AddClient"(clientId) and
// "AddGroup"(AddGroupReqObj), which tie the connection to a user; hubs/rate takes "SubscribeMarkets"
// and "UnsubscribeMarkets"(comma-joined centralization ids) and answers a subscription with the
// market's current "rate". Backend pushes the events its state changes cause through toUser/toMarket.
package com.galrelor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

final class Hubs {
    private static final String RS = "\u001e";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Backend backend;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in hub pings");
        t.setDaemon(true);
        return t;
    });

    Hubs(Backend backend) {
        // Pings (type 6) go out every 10 s, a fixed interval here, whereas ASP.NET Core SignalR's
        // default keep-alive interval is 15 s.
        this.backend = backend;
        // The client closes a connection that stays silent for 30 s.
        pinger.scheduleAtFixedRate(() -> conns.forEach(c -> c.send(Map.of("type", 6))), 10, 10, TimeUnit.SECONDS);
    }

    MockResponse dispatch(RecordedRequest request, String path) {
        // Negotiate is answered for any hub name, whereas ASP.NET Core answers it only for hubs it
        // has mapped.
        if (path.endsWith("/negotiate")) {
            String id = UUID.randomUUID().toString();
            // The connection token equals the connection id here, whereas with negotiateVersion 1
            // ASP.NET Core issues a separate token.
            return GameServer.json(Map.of("negotiateVersion", 1, "connectionId", id, "connectionToken", id,
                    "availableTransports", List.of(Map.of("transport", "WebSockets", "transferFormats", List.of("Text")))));
        }
        if ((path.equals("hubs/notification") || path.equals("hubs/rate")) && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new Conn(path.substring(5)));
        }
        return new MockResponse().setResponseCode(404);
    }

    /** Sends target(argument) to the notification-hub connections of the user. */
    void toUser(int userId, String target, Object argument) {
        for (Conn c : conns) if (c.hub.equals("notification") && c.userId == userId) c.invoke(target, argument);
    }

    void toMarket(String cId, String target, Object argument) {
        for (Conn c : conns) if (c.hub.equals("rate") && c.markets.contains(cId)) c.invoke(target, argument);
    }

    /** The users with an open notification-hub connection. */
    Set<Integer> connectedUsers() {
        Set<Integer> users = ConcurrentHashMap.newKeySet();
        for (Conn c : conns) if (c.hub.equals("notification") && c.userId > 0) users.add(c.userId);
        return users;
    }

    void shutdown() {
        pinger.shutdownNow();
        for (Conn c : new ArrayList<>(conns)) c.ws.close(1001, "server stopped");
        conns.clear();
    }

    private final class Conn extends WebSocketListener {
        final String hub;
        final Set<String> markets = ConcurrentHashMap.newKeySet();
        volatile WebSocket ws;
        volatile int userId;

        Conn(String hub) { this.hub = hub; }

        void send(Object message) { ws.send(gson.toJson(message) + RS); }

        void invoke(String target, Object argument) {
            send(Map.of("type", 1, "target", target, "arguments", List.of(argument)));
        }

        @Override public void onOpen(WebSocket webSocket, Response response) { ws = webSocket; }

        // The Java client sends its JSON as binary frames, browsers as text.
        @Override public void onMessage(WebSocket webSocket, ByteString bytes) { onMessage(webSocket, bytes.utf8()); }

        @Override public void onMessage(WebSocket webSocket, String text) {
            for (String part : text.split(RS)) {
                if (!part.isBlank()) handle(JsonParser.parseString(part).getAsJsonObject());
            }
        }

        private void handle(JsonObject message) {
            // Any message without a type counts as the handshake, and its protocol is not checked,
            // whereas ASP.NET Core answers an unsupported protocol with an error.
            if (!message.has("type")) { // the handshake {"protocol":"json","version":1}
                ws.send("{}" + RS);
                conns.add(this);
                return;
            }
            int type = message.get("type").getAsInt();
            if (type == 7) ws.close(1000, null);
            if (type != 1) return;
            JsonArray args = message.getAsJsonArray("arguments");
            switch (message.get("target").getAsString()) {
                case "AddClient" -> userId = args.get(0).getAsInt();
                case "AddGroup" -> {
                    JsonObject group = args.get(0).getAsJsonObject();
                    if (group.has("clientID") && group.get("clientID").getAsInt() > 0) userId = group.get("clientID").getAsInt();
                }
                case "SubscribeMarkets" -> {
                    for (String id : args.get(0).getAsString().split(",")) {
                        String rate = backend.rateMessage(id.trim());
                        if (rate == null) continue;
                        markets.add(id.trim());
                        invoke("rate", rate);
                    }
                }
                case "UnsubscribeMarkets" -> {
                    for (String id : args.get(0).getAsString().split(",")) markets.remove(id.trim());
                }
                // Unknown targets are ignored and still completed without an error, whereas
                // ASP.NET Core sends an error completion.
                default -> { }
            }
            if (message.has("invocationId")) {
                send(Map.of("type", 3, "invocationId", message.get("invocationId").getAsString()));
            }
        }

        @Override public void onClosing(WebSocket webSocket, int code, String reason) {
            conns.remove(this);
            webSocket.close(1000, null);
        }

        @Override public void onClosed(WebSocket webSocket, int code, String reason) { conns.remove(this); }

        @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) { conns.remove(this); }
    }
}
