// Stand-in for the app's backend, a game's server that is not rebuilt (stubs/server, test scope): an
// okhttp MockWebServer on an ephemeral loopback port, and on 8089 (the app's website_url) when that port
// is free, that answers the app's endpoints from in-memory state (Backend), serves the SignalR hubs
// (Hubs), a few plain pages and a placeholder image, and names its own address wherever the app reads a server address.
// The launcher and the tests start it; the methods below are their controls.
package com.galrelor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class GameServer {

    /** Name of the header that the native-lib stand-in hands the app and that the server checks. */
    public static final String HEADER_KEY = "X-Galrelor-Client";
    /** The port of the app's R.string.website_url. */
    public static final int WEBSITE_PORT = 8089;
    /** How long an answer takes. */
    public static final long LATENCY_MS = 100;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // The endpoints that always carry the header pair; elsewhere it is checked when present.
    private static final List<String> HEADER_REQUIRED = List.of("updateappversion", "api/account/getguestinitdata",
            "api/account/applogin", "api/account/getconfig");

    final String headerValue = Long.toHexString(new SecureRandom().nextLong());
    private final MockWebServer server = new MockWebServer();
    private MockWebServer website;
    private final Backend backend = new Backend(this);
    private String baseUrl;

    public void start() throws IOException {
        Dispatcher dispatcher = new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = GameServer.this.dispatch(request);
                // a remote server's answer takes a while; the hubs' frames go at once
                return request.getPath().startsWith("/hubs/") ? response : response.setHeadersDelay(LATENCY_MS, TimeUnit.MILLISECONDS);
            }
        };
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getLoopbackAddress(), 0);
        baseUrl = server.url("/").toString();
        website = new MockWebServer();
        website.setDispatcher(dispatcher);
        try {
            website.start(InetAddress.getLoopbackAddress(), WEBSITE_PORT);
        } catch (IOException busy) {
            website = null;
        }
    }

    public void shutdown() throws IOException {
        backend.hubs.shutdown();
        if (website != null) website.shutdown();
        server.shutdown();
    }

    /** http://localhost:PORT/ once started. */
    public String getBaseUrl() { return baseUrl; }

    /** Points the native-lib stand-in at this server: its URL and the header pair it expects. */
    public void setNativeProperties() {
        System.setProperty("galrelor.native.url", baseUrl);
        System.setProperty("galrelor.native.header.key", HEADER_KEY);
        System.setProperty("galrelor.native.header.value", headerValue);
    }

    /** Registers a user at once (setup for the tests and the launcher): mobile "" for none, cash the balance. */
    public void addUser(String name, String password, String mobile, double cash) { backend.addUser(name, password, mobile, cash); }

    /** The one-time password issued last (also printed when issued). */
    public String lastOtp() { synchronized (backend) { return backend.lastOtp; } }

    /** Sets a runner's best back and lay rates and pushes them to the subscribers of its market. */
    public void setRate(int runnerId, double back, double lay) { backend.setRate(runnerId, back, lay); }

    /** Sets a market's status: 1 suspends it (its rates go blank, bets are refused), 0 opens it again. */
    public void setMarketStatus(int marketId, int status) { backend.setMarketStatus(marketId, status); }

    /** Blocks a market for every user: the signed-in sessions hear BlockMarket, bets on it are refused. */
    public void blockMarket(int marketId) { backend.blockMarket(marketId); }

    /** Whether a session of the user has joined its group on the notification hub (and hears its events). */
    public boolean listening(String name) { return backend.listening(name); }

    /** The user's cash and exposure ({cash, exposure}, exposure 0 or less). */
    public double[] money(String name) { return backend.money(name); }

    /** The spins the users made from now on have (3 unless set). */
    public void setSpins(int spins) { synchronized (backend) { backend.spins = spins; } }

    /** The user's spins left and the bonus the spins won ({spins, bonus}). */
    public double[] spins(String name) { return backend.spins(name); }

    /** Id of the deposit or withdrawal request made last, 0 when none. */
    public int lastRequestId() { return backend.lastRequestId(); }

    public void approveRequest(int requestId) { backend.settleRequest(requestId, true); }

    public void rejectRequest(int requestId) { backend.settleRequest(requestId, false); }

    /** The operator adjusts the user's cash by amount (a correction or a credit); the user's sessions hear the new balance. */
    public void adjustBalance(String name, double amount) { backend.adjustBalance(name, amount); }

    /** Shows an on-site notification to every signed-in session on the notification hub. */
    public void pushOnSiteNotification(String title, String message) { backend.pushOnSite(title, message); }

    /** Versions below this one get the forced update (UpdateAppVersion success); 0 (the default) for none. */
    public void setMinimumVersion(int versionCode) { synchronized (backend) { backend.minimumVersion = versionCode; } }

    /** The kill switch: false answers UpdateAppVersion with isAppEnable false. */
    public void setAppEnabled(boolean enabled) { synchronized (backend) { backend.appEnabled = enabled; } }

    /** The file the forced update downloads (download/galrelor.apk); none answers 404. */
    public void setUpdateApk(byte[] apk) { synchronized (backend) { backend.updateApk = apk; } }

    /** initData.isSendOTP: whether registration asks for an OTP (the default) or completes without one. */
    public void setRegistrationOtp(boolean required) { synchronized (backend) { backend.registrationOtp = required; } }

    /** initData.isDB: whether the app loads its web banners from the content list (ContentList under initData.cu). */
    public void setWebBanners(boolean on) { synchronized (backend) { backend.webBanners = on; } }

    /** Signs users in from now on with the games of this permission key (isLiveCasino, isSlots, ...) not allowed. */
    public void denyGames(String permission) { synchronized (backend) { backend.deniedGames.add(permission); } }

    /** The user's favourite casino games, as providerId:gameId. */
    public List<String> favouriteGames(String name) { synchronized (backend) { return List.copyOf(backend.user(name).favourites); } }

    /** Makes the user's next sign-in ask for a new password first (isResetPassword). */
    public void forcePasswordReset(String name) { synchronized (backend) { backend.user(name).isResetPassword = true; } }

    /** The user's own referral code. */
    public String referralCode(String name) { synchronized (backend) { return backend.user(name).referralCode(); } }

    /** The referral code the user registered with, null for none. */
    public String referredBy(String name) { synchronized (backend) { return backend.user(name).referredBy; } }

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = String.join("/", url.pathSegments()).trim().toLowerCase(Locale.ROOT);
        try {
            if (path.startsWith("hubs/")) return backend.hubs.dispatch(request, path);
            if ("GET".equals(request.getMethod())) return backend.page(path, url);
            String sent = request.getHeader(HEADER_KEY);
            if (sent != null ? !sent.equals(headerValue) : HEADER_REQUIRED.contains(path)) {
                return new MockResponse().setResponseCode(403).setBody("missing or wrong " + HEADER_KEY);
            }
            return json(backend.post(path, request));
        } catch (Backend.HttpError e) {
            return new MockResponse().setResponseCode(e.code).setBody(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    static MockResponse html(String title, String text) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!doctype html><title>" + title + "</title><h1>" + title + "</h1><p>" + text + "</p>");
    }

    /** The plain placeholder image at the image addresses the server names: one solid orange shape, 160 x 90. */
    static final byte[] PLACEHOLDER_PNG = placeholder();

    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, 0xFF8C00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    static MockResponse bytes(byte[] data, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(data));
    }
}
