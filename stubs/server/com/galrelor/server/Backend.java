// Stand-in for the game's server (stubs/server): its endpoints and in-memory state. Users, tokens and
// OTPs, balances and wallets, bets and exposure, favourites, spins, deposits and withdrawals, bank
// accounts, KYC and notifications; every answer is computed from that state and from what the request
// sends, in the shapes of the app's response classes. GameServer routes the requests here.
package com.galrelor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Backend {

    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) { super(message); this.code = code; }
    }

    static final class User {
        final int id;
        String userName, password, mobile = "", email = "", provider, referredBy, kycType, kycNumber;
        double cash;
        int remainingSpins = 3, kycStatus;
        boolean acceptAnyOdds, isResetPassword, mustSetUserName;
        final List<Wallet> wallets = new ArrayList<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final List<Note> notes = new ArrayList<>();
        final List<Map<String, Object>> statement = new ArrayList<>();
        final List<Map<String, Object>> banks = new ArrayList<>();
        final Map<String, String> device = new HashMap<>();

        User(int id) { this.id = id; }

        String referralCode() { return userName.toUpperCase(Locale.ROOT) + id; }
    }

    static final class Wallet {
        int id, type; // 1 bonus, 2 wager (deposit campaign), 3 demo bonus
        String name;
        double amount, bonus, target, achieved;
        boolean redeemed;
        LocalDateTime expires;
    }

    static final class Bet {
        int id, walletId;
        User user;
        Catalog.Runner runner;
        boolean back, matched, wager;
        double rate, stake;
        double pl; // the settled profit or loss
        String created, state = "Open";
    }

    static final class Request {
        int id, status = 1; // 1 pending, 3 approved, 4 rejected
        User user;
        String kind, mode, transactionId, promo, date;
        double amount;
    }

    static final class Note {
        int id;
        String title, message, date;
        boolean read;
    }

    static final class Pending {
        String token, userName, mobile, password, promo, referral, otp;
    }

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** The wager list's dates (expdt, duedt), which the app parses as "MM/dd/yyyy HH:mm:ss". */
    static final DateTimeFormatter WAGER_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss", Locale.US);
    static final double MIN_STAKE = 100, MAX_STAKE = 50000, DEPOSIT_MIN = 100, DEPOSIT_MAX = 100000,
            WITHDRAW_MIN = 200, WITHDRAW_MAX = 50000;

    final Hubs hubs = new Hubs(this);
    String lastOtp;
    int minimumVersion;
    boolean appEnabled = true, registrationOtp = true, webBanners;
    /** The game permissions (Catalog.Game.permission) that sign-ins get as false. */
    final Set<String> deniedGames = new HashSet<>();
    byte[] updateApk;
    /** The spins a user made from now on has (remainingSpins). */
    int spins = 3;

    private final GameServer server;
    private final Catalog catalog = new Catalog(LocalDateTime.now());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final String bannerToken = UUID.randomUUID().toString();
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<Bet> bets = new ArrayList<>();
    private int nextId = 1;

    Backend(GameServer server) {
        this.server = server;
        // Before sign-in (the native-lib URL, then httpUrl)
        on("updateappversion", this::updateApp);
        on("api/account/getguestinitdata", c -> guestInit());
        on("api/account/applogin", this::appLogin);
        on("api/account/socialmediaapplogin", this::socialLogin);
        on("api/b2cuser/signuploginwithwa", this::whatsappLogin);
        on("api/b2cuser/validateinfo", this::validateInfo);
        on("api/b2cuser/registrationprocess", this::registrationProcess);
        on("api/b2cuser/registrationwithotp", this::registrationWithOtp);
        on("api/b2cuser/registrationcomplete", this::registrationComplete);
        on("api/b2cuser/registrationupdatemobile", this::registrationUpdateMobile);
        on("api/b2cuser/sendwhatappotp", this::sendOtp);
        on("api/b2cuser/verifywhatappotp", this::verifyOtp);
        on("api/b2cuser/loginwithotp", this::loginWithOtp);
        on("api/b2cuser/forgotpasswordrequest", this::forgotPasswordRequest);
        on("api/b2cuser/forgotresetpassword", this::forgotResetPassword);
        on("api/campaign/getcampaignactionlist", this::campaignActions);
        on("api/account/isauthorized", this::isAuthorized);
        // Account (appUrl, with the token)
        on("api/account/getconfig", c -> answer(details(c.user(), c.token())));
        on("api/account/createdevice", this::createDevice);
        on("api/b2cuser/getuserprofile", this::profile);
        on("api/b2cuser/updatemobileemail", this::updateMobileEmail);
        on("api/b2cuser/updatemobile", this::updateMobile);
        on("api/b2cuser/updateusernamepassword", this::updateUserName);
        on("api/account/managepassword", this::changePassword);
        on("api/notificationlist", this::notifications);
        on("api/updatenotification", this::markNotification);
        on("api/account/news", c -> news());
        on("api/b2cuser/getkycdocument", c -> { c.user(); return answer(KYC_DOCUMENTS); });
        on("api/b2cuser/getkycstatus", this::kycStatus);
        on("api/b2cuser/updatekyc", this::updateKyc);
        // Money
        on("api/chip/getclientbalanceandwallet", this::balanceAndWallets);
        on("api/b2cuser/getdwlimit", c -> message(true, limits(c.user())));
        on("api/b2cuser/paymentgatewaylist", c -> message(true, List.of(obj("paymentAPIID", 1, "apiTitle", "Instant UPI Gateway"))));
        on("api/b2cuser/getmanualpaymentaccountlist", c -> message(true, manualAccounts()));
        on("api/b2cuser/deposit", this::deposit);
        on("api/b2cuser/manualdeposit", this::manualDeposit);
        on("api/b2cuser/getbanklist", c -> { c.user(); return answer(List.of(obj("bn", "State Bank of India"), obj("bn", "HDFC Bank"), obj("bn", "ICICI Bank"), obj("bn", "Axis Bank"))); });
        on("api/b2cuser/getbankdetail", c -> answer(c.user().banks));
        on("api/b2cuser/addbankdetail", this::addBank);
        on("api/b2cuser/withdraw", this::withdraw);
        on("api/b2cuser/getdepositewithdrawreport", this::transactions);
        on("api/account/statement", c -> obj("statusCode", 200, "isSuccess", true, "result", c.user().statement));
        // Sports and bets
        on("api/market/activemarketlist", c -> { c.user(); return activeMarkets(); });
        on("api/market/geteventwisemarketinfo", this::eventMarkets);
        on("api/market/geteventwisemarketinfomultiple", this::eventMarkets);
        on("api/market/getclientlimit", this::clientLimits);
        on("api/chip/client/costume", this::chips);
        on("api/account/getblockedmarketdata", c -> { c.user(); return obj("isSuccess", true, "statusCode", 200, "result", obj("data", blockedMarkets())); });
        on("api/account/getacceptanyodds", c -> obj("appIsAcceptAnyOdds", c.user().acceptAnyOdds, "result", obj("message", "")));
        on("api/account/setacceptanyodds", this::setAcceptAnyOdds);
        on("api/bet/marketorder", this::placeBet);
        on("api/cashout/cashoutorder", this::cashOut);
        on("api/bet/matched/list", c -> openBets(c.user()));
        on("api/market/getallbetlist", c -> betList(c.user(), b -> !b.wager));
        on("api/market/getallbetlistwager", c -> betList(c.user(), b -> b.wager));
        on("api/campaign/getallbetlistwalletwise", c -> betList(c.user(), b -> b.walletId == c.i("WalletId")));
        on("api/market/active/getliabilitywiserecord", this::liabilityReport);
        on("api/bet/history", this::betHistory);
        // Casino
        on("api/account/getcasinoconfig", c -> { c.user(); return obj("statusCode", 200, "success", true, "result", casinoConfig()); });
        on("api/account/getinitialdata", c -> { c.user(); return obj("isSuccess", true, "statusCode", 200, "result", obj("casinoGameList", gameTypes(), "providerList", providers())); });
        on("api/account/getcasinotoken", this::casinoToken);
        on("api/account/getfavoritesgamelist", this::favourites);
        on("api/account/addfavoritesgame", c -> favourite(c, true));
        on("api/account/removefavoritesgame", c -> favourite(c, false));
        on("api/account/getpopulargameslist", c -> { c.user(); return gameNames(popularGames()); });
        on("api/account/getuserrecommendationgameslist", c -> gameNames(recommended(c.user())));
        on("api/account/gettrendinggames", c -> { c.user(); return gameNames(trending()); });
        // Engagement
        on("api/campaign/getcampaignlist", c -> { c.user(); return campaigns(0); });
        on("api/campaign/getallclientvipcategory", this::vip);
        on("api/campaign/getallswo", this::spinData);
        on("api/campaign/getallswr", this::spin);
        on("api/campaign/getwagerlist", this::wagerList);
        on("api/campaign/getwagerbetlistdetails", c -> wagerBets(c, false));
        on("api/campaign/getwagerbetliabilitydetails", c -> wagerBets(c, true));
        on("api/campaign/redeemwager", this::redeemWager);
    }

    private void on(String path, Function<Call, Object> route) { routes.put(path, route); }

    synchronized Object post(String path, RecordedRequest request) {
        Call call = new Call(request);
        Function<Call, Object> route = routes.get(path);
        if (route == null && path.endsWith("contentlist")) route = this::webBanners; // under the banner's address
        if (route == null) throw new HttpError(404, "no endpoint " + path);
        return route.apply(call);
    }

    synchronized MockResponse page(String path, HttpUrl url) {
        String[] parts = path.split("/");
        if (path.equals("assets/json/config.json")) return GameServer.json(obj("callingNumber", "+911800000000", "siteName", "Galrelor"));
        if (parts[0].equals("pay") && parts.length == 2) return gatewayPage(parts[1]);
        if (path.startsWith("api/scorewidget/")) return GameServer.json(obj("scoreUrl", base() + "score/" + parts[2] + "?view=widget"));
        if (parts[0].equals("score")) return GameServer.html("Score", "Live score of event " + parts[parts.length - 1]);
        if (parts[0].equals("livecasino")) return GameServer.html("Live casino", "Game lobby " + url.query());
        if (parts[0].equals("support")) return GameServer.html("Support", "Chat with the support team.");
        // the images the server names (banners, campaigns, QR codes, game and provider icons)
        if ((parts[0].equals("cms") || path.startsWith("assets/images/")) && path.endsWith(".png")) return GameServer.bytes(GameServer.PLACEHOLDER_PNG, "image/png");
        if (path.equals("download/galrelor.apk") && updateApk != null) return GameServer.bytes(updateApk, "application/vnd.android.package-archive");
        return new MockResponse().setResponseCode(404);
    }

    // ---------------------------------------------------------------- requests

    /** One request: its JSON body (keys matched ignoring case) and its token. */
    final class Call {
        final RecordedRequest request;
        final JsonObject body;

        Call(RecordedRequest request) {
            this.request = request;
            String text = request.getBody().readUtf8();
            JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        String token() {
            String auth = request.getHeader("Authorization");
            if (auth == null) return "";
            auth = auth.trim();
            return auth.regionMatches(true, 0, "bearer ", 0, 7) ? auth.substring(7).trim() : auth;
        }

        User user() {
            User user = tokens.get(token());
            if (user == null) throw new HttpError(401, "not signed in");
            return user;
        }

        JsonElement get(String... names) {
            for (String name : names) {
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) return e.getValue();
                }
            }
            return null;
        }

        String s(String... names) {
            JsonElement e = get(names);
            return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
        }

        double d(String... names) {
            try {
                return Double.parseDouble(s(names));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        int i(String... names) {
            double d = d(names);
            return Double.isNaN(d) ? 0 : (int) d;
        }

        boolean b(String... names) { return Boolean.parseBoolean(s(names)); }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static double round(double value) { return Math.round(value * 100) / 100.0; }

    private static String now() { return LocalDateTime.now().format(DATE); }

    private String base() { return server.getBaseUrl(); }

    // Handled requests answer statusCode 200; isSuccess tells the outcome, as the app's handlers read it.
    /** {isSuccess, statusCode, result: {message}}: the app's general answer. */
    private static Map<String, Object> message(boolean ok, Object message) {
        return obj("isSuccess", ok, "statusCode", 200, "result", obj("message", message));
    }

    private static Map<String, Object> answer(Object result) {
        return obj("isSuccess", true, "statusCode", 200, "result", result);
    }

    /** A LoginResponse that refuses: the app reads result.message. */
    private static Map<String, Object> refused(String message) {
        return obj("isSuccess", false, "statusCode", 200, "message", message, "result", obj("message", message));
    }

    private static Map<String, Object> signUp(boolean ok, String message, String token) {
        return obj("isSuccess", ok, "statusCode", 200, "result", obj("message", message, "token", token));
    }

    private static String mobileOf(String text) {
        String digits = text.replaceAll("\\D", "");
        return digits.length() == 10 ? "91" + digits : digits;
    }

    private static boolean validMobile(String mobile) { return mobile.matches("91[6-9]\\d{9}"); }

    private User find(String text) {
        String mobile = mobileOf(text);
        for (User u : users.values()) {
            if (u.userName.equalsIgnoreCase(text) || (!u.email.isEmpty() && u.email.equalsIgnoreCase(text))
                    || (!u.mobile.isEmpty() && u.mobile.equals(mobile))) return u;
        }
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) return u;
        return null;
    }

    private boolean nameTaken(String name) {
        for (User u : users.values()) if (u.userName.equalsIgnoreCase(name)) return true;
        for (Pending p : pending.values()) if (p.userName.equalsIgnoreCase(name)) return true;
        return false;
    }

    private String freeName(String wish) {
        String name = wish.replaceAll("[^A-Za-z0-9]", "");
        if (name.length() < 5) name = (name + "player").substring(0, Math.max(5, name.length()));
        String candidate = name;
        for (int n = 2; nameTaken(candidate); n++) candidate = name + n;
        return candidate;
    }

    private String issueOtp(String to) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(to, otp);
        lastOtp = otp;
        System.out.println("[stand-in server] OTP for " + to + ": " + otp);
        return otp;
    }

    private void note(User u, String title, String message) {
        Note n = new Note();
        n.id = nextId++;
        n.title = title;
        n.message = message;
        n.date = now();
        u.notes.add(n);
    }

    private void statement(User u, int type, double amount, String particular, Bet bet, String result) {
        u.statement.add(obj("appDate", now(), "appBetName", bet == null ? null : bet.runner.market.name,
                "description", particular, "appBetID", bet == null ? 0 : bet.runner.market.id,
                "appMatch", bet == null ? null : bet.runner.market.match.name, "appParticular", particular,
                "appAmount", round(amount), "appTransactionType", type,
                "appMarket", bet == null ? null : bet.runner.market.name, "result", result));
    }

    // ---------------------------------------------------------------- version, guest data, sign-in

    private Object updateApp(Call c) {
        boolean forced = c.i("param1") < minimumVersion;
        return obj("isSuccess", forced, "result", obj("downloadUrl", base() + "download/galrelor.apk",
                "isAppEnable", appEnabled, "siteCode", "galrelor", "siteUrl", base(), "apiUrl", base(), "isB2C", true,
                "isShowSocialmediaIcon", true, "isWebViewEnable", false));
    }

    private Object guestInit() {
        String support = base() + "support";
        return answer(obj("banners", banners(),
                "appWebConfig", obj("isdr", false, "ilstv", true, "sn", "Galrelor", "ismw", true, "ismbw", false,
                        "isamw", false, "issn", true, "ishse", false, "dcsc", bannerToken),
                "initData", obj("isHTTPS", false, "isgc", false, "isSendOTP", registrationOtp, "wa", support, "tg", support,
                        "fb", support, "ig", support, "tt", support, "issi", true, "sbbc", "1E1E1E", "sbfc", "FFFFFF",
                        "swa", true, "cid", "galrelor-stand-in", "au", base(), "cau", base(), "isB2C", true, "isDB", webBanners,
                        "cu", base(), "loginWith", 1, "googleAppId", "stand-in-google-client-id",
                        "faceBookAppId", "stand-in-facebook-app-id")));
    }

    private List<Object> banners() {
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (int type : new int[] {300, 102, 401, 1000, 1001, 1002, 1003}) {
            list.add(obj("bti", "Banner " + type, "bi", base() + "cms/banner-" + type + ".png", "bt", type, "ia", true,
                    "dor", order++, "iwv", false, "imv", true, "iav", true, "mi", 0, "url", base() + "support", "ip", false));
        }
        return list;
    }

    /** Issues a new token; the user's earlier tokens stop being authorized and their sessions hear LOGIN_EVENT. */
    private Object signIn(User u) {
        List<String> old = new ArrayList<>();
        tokens.forEach((token, owner) -> { if (owner == u) old.add(token); });
        old.forEach(tokens::remove);
        if (!old.isEmpty()) hubs.toUser(u.id, "LOGIN_EVENT", u.id);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return answer(details(u, token));
    }

    private Map<String, Object> details(User u, String token) {
        List<Object> sports = new ArrayList<>(), tournaments = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (Catalog.Match m : catalog.matches) {
            if (seen.add(m.sportId)) sports.add(obj("appSport", m.sport, "appSportID", m.sportId));
            tournaments.add(obj("sid", m.sportId, "sn", m.sport, "tid", m.tid, "tn", m.tournament, "isv", true));
        }
        Catalog.VipLevel level = vipLevel(u);
        Map<String, Object> permissions = obj("isB2C", true, "appIsRealBalanceUse", true, "isShowCashout", true,
                "isShowCashoutConfirmDialog", true, "isStartLiveScoreWidget", true, "isShowCashout_ManualOdds", false,
                "isShowCashout_SportBook", false, "isShowCashoutClient", true, "isShowOneClickBet", true,
                "cashoutMarketCategoryId", "1", "isShowMarketOddsWiseInPlay", true, "isShowMarketBookManulWiseInPlay", false,
                "isShowAnyMarketWiseInPlay", false, "isShowCasinoGamePopup", true);
        for (Catalog.Game g : catalog.games) permissions.put(g.permission(), !deniedGames.contains(g.permission()));
        return obj("id", u.id, "clientName", u.userName, "username", u.userName, "appUserApi", base(),
                "appWebsiteUrl", base(), "usertype", 3, "isResetPassword", u.isResetPassword,
                "terms", "Bets are accepted on the terms of the site.", "message", "Signed in", "access_token", token,
                "marketType", gson.toJson(List.of(obj("marketsCategory", List.of(obj("appMarketCategoryId", 1,
                        "appMarketCategoryName", "Match Odds", "appDisplayOrder", 1))))),
                "permissions", permissions,
                "appAppConfig", obj("appRateSignalr", base() + "hubs/rate", "appNotificationSignalr", base() + "hubs/notification",
                        "appStreamUrl", base() + "stream"),
                "general", obj("appLivecasinoapiUrl", base() + "livecasino", "appVideoLink", base() + "video",
                        "appScoreWidgetUrl", base() + "api/ScoreWidget/", "appStreamPreFix", "ch",
                        "externalVideoUrl", base() + "video?ch="),
                "sportList", sports, "sportTournamentList", tournaments, "tpGamePermission", List.of(),
                "appMobileBanner", List.of(obj("bti", "Home", "bi", base() + "cms/", "bt", 1000, "iav", true)),
                "b2cUserInfo", obj("isB2C", true, "imv", !u.mobile.isEmpty(), "imd", deposited(u) > 0, "mno", u.mobile,
                        "sdbo", 1, "vipCategory", level.id(), "remainingSpins", u.remainingSpins, "categoryName", level.name(),
                        "whatsAppUrl", base() + "support", "isUpdateUserNamePassword", u.mustSetUserName,
                        "isKYCRequired", true, "appIsAllowWithdraw", true));
    }

    private Object appLogin(Call c) {
        User u = find(c.s("userName"));
        if (u == null || u.password == null || !u.password.equals(c.s("password"))) return refused("Invalid username or password");
        return signIn(u);
    }

    private Object socialLogin(Call c) {
        String id = c.s("ApiResponseId"), email = c.s("Email");
        if (id.isEmpty()) return refused("Sign-in was not completed");
        String provider = c.i("ProviderEnumId") + ":" + id;
        User u = null;
        for (User x : users.values()) if (provider.equals(x.provider) || (!email.isEmpty() && email.equalsIgnoreCase(x.email))) u = x;
        if (u == null) {
            u = newUser(freeName(email.isEmpty() ? c.s("FullName") : email.split("@")[0]), null, "", c.s("referralCode"));
            u.email = email;
            u.mustSetUserName = true;
        }
        u.provider = provider;
        return signIn(u);
    }

    private Object whatsappLogin(Call c) {
        String mobile = mobileOf(c.s("waNumber"));
        if (mobile.isEmpty()) return refused("WhatsApp number missing");
        User u = byMobile(mobile);
        if (u == null) {
            u = newUser(freeName(c.s("waName").isEmpty() ? mobile : c.s("waName")), null, mobile, "");
            u.mustSetUserName = true;
        }
        return signIn(u);
    }

    private Object isAuthorized(Call c) {
        String token = c.token();
        return obj("token", token, "isNewToken", false, "isAuthorized", tokens.containsKey(token),
                "expireOn", LocalDateTime.now().plusDays(1).format(DATE));
    }

    // ---------------------------------------------------------------- registration and OTPs

    private Object validateInfo(Call c) {
        String text = c.s("text");
        if (c.i("type") == 3) {
            if (text.isEmpty()) return signUp(true, "", null); // the mobile number is optional
            String mobile = mobileOf(text);
            if (!validMobile(mobile)) return signUp(false, "Please enter a valid mobile number", null);
            if (byMobile(mobile) != null) return signUp(false, "Mobile number is already registered", null);
            return signUp(true, "Mobile number is available", null);
        }
        if (text.length() < 5) return signUp(false, "Username must have at least 5 characters", null);
        if (nameTaken(text)) return signUp(false, "Username is already taken", null);
        return signUp(true, "Username is available", null);
    }

    private Object registrationProcess(Call c) {
        String name = c.s("userName"), password = c.s("password"), mobile = mobileOf(c.s("mobileNo"));
        if (mobile.equals("91")) mobile = "";
        if (name.length() < 5 || nameTaken(name)) return signUp(false, "Username is not available", null);
        if (password.length() < 7) return signUp(false, "Password must have at least 7 characters", null);
        if (!mobile.isEmpty() && (!validMobile(mobile) || byMobile(mobile) != null)) return signUp(false, "Mobile number is not available", null);
        return startRegistration(name, password, mobile, c);
    }

    private Object registrationWithOtp(Call c) {
        String mobile = mobileOf(c.s("MobileNo"));
        if (!validMobile(mobile)) return signUp(false, "Please enter a valid mobile number", null);
        if (byMobile(mobile) != null) return signUp(false, "Mobile number is already registered", null);
        return startRegistration(freeName("user" + mobile.substring(mobile.length() - 4)), null, mobile, c);
    }

    private Object startRegistration(String name, String password, String mobile, Call c) {
        Pending p = new Pending();
        p.token = UUID.randomUUID().toString();
        p.userName = name;
        p.password = password;
        p.mobile = mobile;
        p.promo = c.s("promoCode");
        p.referral = c.s("referralCode");
        pending.put(p.token, p);
        if (!registrationOtp) return signUp(true, "Registration started", p.token);
        p.otp = issueOtp(mobile.isEmpty() ? p.token : mobile);
        return signUp(true, mobile.isEmpty() ? "OTP issued" : "OTP sent to +" + mobile, p.token);
    }

    private Object registrationComplete(Call c) {
        Pending p = pending.get(c.s("Token"));
        if (p == null) return refused("Registration not found, please register again");
        if (registrationOtp && !c.s("OTP").equals(p.otp)) return refused("Invalid OTP");
        pending.remove(p.token);
        if (!p.mobile.isEmpty() && byMobile(p.mobile) != null) return refused("Mobile number is already registered");
        User u = newUser(p.userName, p.password, p.mobile, p.referral);
        Catalog.Campaign signUpBonus = catalog.campaign(1, p.promo);
        if (signUpBonus != null) {
            Wallet bonus = bonusWallet(u);
            bonus.amount += signUpBonus.fixedBonus();
            bonus.bonus += signUpBonus.fixedBonus();
        }
        return signIn(u);
    }

    synchronized void addUser(String name, String password, String mobile, double cash) {
        newUser(name, password, mobile, "").cash = cash;
    }

    /** The user that a name, mobile or email signs in as (for the operator's controls). */
    synchronized User user(String name) { return find(name); }

    private User newUser(String name, String password, String mobile, String referral) {
        User u = new User(nextId++);
        u.userName = name;
        u.password = password;
        u.mobile = mobile;
        u.remainingSpins = spins;
        for (User x : users.values()) if (x.referralCode().equalsIgnoreCase(referral)) u.referredBy = x.referralCode();
        users.put(u.id, u);
        note(u, "Welcome", "Welcome to Galrelor, " + name + "!");
        return u;
    }

    private Object registrationUpdateMobile(Call c) {
        Pending p = pending.get(c.s("Token"));
        String mobile = mobileOf(c.s("MobileNo", "mobileNo", "Mobile"));
        if (p == null || !validMobile(mobile) || byMobile(mobile) != null) return verify(false, "Mobile number can not be used");
        p.mobile = mobile;
        p.otp = issueOtp(mobile);
        return verify(true, "OTP sent to +" + mobile);
    }

    private static Object verify(boolean ok, String message) {
        return obj("isSuccess", ok, "statusCode", 200, "result", obj("message", message));
    }

    private Object sendOtp(Call c) {
        String mobile = mobileOf(c.s("MobileNo", "mobileNo", "Mobile"));
        if (!validMobile(mobile)) return obj("status", false, "msg", "Please enter a valid mobile number");
        String type = c.s("OtpType");
        if (type.equalsIgnoreCase("LOG") && byMobile(mobile) == null) return obj("status", false, "msg", "Mobile number is not registered");
        if (type.equalsIgnoreCase("REG")) {
            for (Pending p : pending.values()) {
                if (p.mobile.equals(mobile)) {
                    p.otp = issueOtp(mobile);
                    return obj("status", true, "msg", "OTP sent to +" + mobile);
                }
            }
            return obj("status", false, "msg", "No registration waits for this number");
        }
        if (type.equalsIgnoreCase("UPD") && byMobile(mobile) != null) return obj("status", false, "msg", "Mobile number is already registered");
        issueOtp(mobile);
        return obj("status", true, "msg", "OTP sent to +" + mobile);
    }

    private boolean otpMatches(String to, String otp) {
        boolean ok = !otp.isEmpty() && otp.equals(otps.get(to));
        if (ok) otps.remove(to);
        return ok;
    }

    private Object verifyOtp(Call c) {
        String mobile = mobileOf(c.s("MobileNo", "mobileNo", "Mobile"));
        return otpMatches(mobile, c.s("OTP")) ? verify(true, "OTP verified") : verify(false, "Invalid OTP");
    }

    private Object loginWithOtp(Call c) {
        String mobile = mobileOf(c.s("Mobile", "MobileNo"));
        User u = byMobile(mobile);
        if (u == null) return refused("Mobile number is not registered");
        if (!otpMatches(mobile, c.s("OTP"))) return refused("Invalid OTP");
        return signIn(u);
    }

    private Object forgotPasswordRequest(Call c) {
        String mobile = mobileOf(c.s("MobileNo", "Mobile"));
        if (byMobile(mobile) == null) return verify(false, "Mobile number is not registered");
        issueOtp(mobile);
        return verify(true, "OTP sent to +" + mobile);
    }

    private Object forgotResetPassword(Call c) {
        String mobile = mobileOf(c.s("MobileNo", "Mobile"));
        User u = byMobile(mobile);
        String password = c.s("Password");
        if (u == null || password.length() < 7) return verify(false, "Password must have at least 7 characters");
        if (!otpMatches(mobile, c.s("OTP"))) return verify(false, "Invalid OTP");
        u.password = password;
        return verify(true, "Password changed");
    }

    // ---------------------------------------------------------------- profile, notifications, KYC

    private Object createDevice(Call c) {
        User u = c.user();
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) u.device.put(e.getKey(), e.getValue().toString());
        return message(true, "Device registered");
    }

    private Object profile(Call c) {
        User u = c.user();
        int guests = 0, depositors = 0;
        for (User x : users.values()) {
            if (u.referralCode().equals(x.referredBy)) {
                guests++;
                if (deposited(x) > 0) depositors++;
            }
        }
        return answer(obj("message", obj("appEmailID", u.email, "appMobileNo", u.mobile,
                "appReferralUrl", base() + "register?k=" + u.referralCode(), "appReferralCode", u.referralCode(),
                "appGuestUsers", guests, "appDepositedUsers", depositors, "appBonusToday", 0.0, "appBonusYesterDay", 0.0,
                "appTodayCasinoPL", 0.0)));
    }

    private Object updateMobileEmail(Call c) {
        User u = c.user();
        String email = c.s("Email"), mobile = mobileOf(c.s("Mobile"));
        boolean changed = false;
        if (u.email.isEmpty() && !email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return signUp(false, "Please enter a valid email", null);
            for (User x : users.values()) if (email.equalsIgnoreCase(x.email)) return signUp(false, "Email is already registered", null);
            u.email = email;
            changed = true;
        }
        if (u.mobile.isEmpty() && !mobile.isEmpty()) {
            if (!validMobile(mobile)) return signUp(false, "Please enter a valid mobile number", null);
            if (byMobile(mobile) != null) return signUp(false, "Mobile number is already registered", null);
            u.mobile = mobile;
            changed = true;
        }
        return changed ? signUp(true, "Profile updated", null) : signUp(false, "Nothing to update", null);
    }

    private Object updateMobile(Call c) {
        User u = c.user();
        String mobile = mobileOf(c.s("mobile", "Mobile", "MobileNo", "mobileNumber"));
        if (!validMobile(mobile)) return obj("isSuccess", false, "result", "Please enter a valid mobile number");
        if (byMobile(mobile) != null) return obj("isSuccess", false, "result", "Mobile number is already registered");
        if (!otpMatches(mobile, c.s("otp", "OTP"))) return obj("isSuccess", false, "result", "Invalid OTP");
        u.mobile = mobile;
        return obj("isSuccess", true, "result", "Mobile number updated");
    }

    private Object updateUserName(Call c) {
        User u = c.user();
        String name = c.s("userName", "username"), password = c.s("password"), confirm = c.s("confirmPassword", "confirm");
        if (name.length() < 5 || (!name.equalsIgnoreCase(u.userName) && nameTaken(name))) return obj("isSuccess", false, "result", "Username is not available");
        if (password.length() < 7) return obj("isSuccess", false, "result", "Password must have at least 7 characters");
        if (!confirm.isEmpty() && !confirm.equals(password)) return obj("isSuccess", false, "result", "Passwords do not match");
        u.userName = name;
        u.password = password;
        u.mustSetUserName = false;
        return obj("isSuccess", true, "result", "Username and password updated");
    }

    private Object changePassword(Call c) {
        User u = c.user();
        String old = c.s("oldPassword"), password = c.s("password"), confirm = c.s("confirmPassword");
        String error = u.password != null && !u.password.equals(old) ? "Old password is incorrect"
                : password.length() < 7 ? "Password must have at least 7 characters"
                : !password.equals(confirm) ? "Passwords do not match"
                : password.equals(old) ? "The new password must differ from the old one" : null;
        if (error != null) return obj("isSuccess", false, "statusCode", 200, "errors", List.of(error));
        u.password = password;
        u.isResetPassword = false;
        return obj("isSuccess", true, "statusCode", 200, "result", "Password changed successfully");
    }

    private Object notifications(Call c) {
        List<Object> list = new ArrayList<>();
        for (Note n : c.user().notes) {
            list.add(0, obj("id", n.id, "title", n.title, "message", n.message, "date", n.date, "isr", n.read));
        }
        return obj("isSuccess", true, "statusCode", 200, "result", list);
    }

    /** Marks the notification the body names by "id" read, or all of them. */
    private Object markNotification(Call c) {
        User u = c.user();
        String id = c.s("id");
        int unread = 0;
        for (Note n : u.notes) {
            if (id.isEmpty() || String.valueOf(n.id).equals(id)) n.read = true;
            if (!n.read) unread++;
        }
        return obj("isSuccess", true, "statusCode", 200, "result", obj("message", "Notification updated", "unreadCount", unread));
    }

    private Object news() {
        List<String> data = new ArrayList<>();
        for (Catalog.Match m : catalog.matches) {
            data.add(m.inPlay ? m.name + " is in play.   " : m.name + " starts " + m.start.format(DateTimeFormatter.ofPattern("dd MMM HH:mm")) + ".   ");
        }
        return obj("data", data);
    }

    private static final List<Map<String, Object>> KYC_DOCUMENTS = List.of(
            obj("appDocumentType", "Aadhaar Card", "appMinLength", 12, "appMaxLength", 12),
            obj("appDocumentType", "PAN Card", "appMinLength", 10, "appMaxLength", 10),
            obj("appDocumentType", "Driving Licence", "appMinLength", 15, "appMaxLength", 16));

    private Object kycStatus(Call c) {
        User u = c.user();
        return answer(obj("appKycStatus", u.kycStatus, "appDocumentType", u.kycType, "appDocumentNumber", u.kycNumber));
    }

    /** Verifies the upload: a known document type, a number of its length, front and back images. */
    private Object updateKyc(Call c) {
        User u = c.user();
        Map<String, Object> doc = null;
        for (Map<String, Object> d : KYC_DOCUMENTS) if (d.get("appDocumentType").equals(c.s("documentType"))) doc = d;
        if (doc == null) return message(false, "Please select valid Identity Type");
        String proof = c.s("documentNumber");
        if (proof.length() < (int) doc.get("appMinLength") || proof.length() > (int) doc.get("appMaxLength")) {
            return message(false, doc.get("appDocumentType") + " number length should be between " + doc.get("appMinLength") + " and " + doc.get("appMaxLength"));
        }
        if (c.s("frontImage").replace("data:image/jpeg;base64,", "").isBlank()) return message(false, "Please select front Id Picture");
        if (c.s("backImage").replace("data:image/jpeg;base64,", "").isBlank()) return message(false, "Please select Back Id Picture");
        u.kycStatus = 1;
        u.kycType = c.s("documentType");
        u.kycNumber = proof;
        note(u, "KYC verified", "Your " + u.kycType + " has been verified.");
        return message(true, "KYC verified");
    }

    // ---------------------------------------------------------------- balance, wallets, money requests

    private double deposited(User u) {
        double sum = 0;
        for (Request r : requests) if (r.user == u && r.kind.equals("Deposit") && r.status == 3) sum += r.amount;
        return sum;
    }

    private double exposure(User u) {
        double total = 0;
        for (Catalog.Market m : catalog.markets.values()) total += exposure(u, m);
        return total;
    }

    /** The worst outcome of the market for the user's open bets, 0 or below. */
    private double exposure(User u, Catalog.Market m) {
        double worst = 0;
        for (Catalog.Runner outcome : m.runners) {
            double pl = 0;
            for (Bet b : bets) {
                if (b.user != u || !b.state.equals("Open") || b.runner.market != m) continue;
                boolean wins = b.runner == outcome;
                pl += b.back ? (wins ? b.stake * (b.rate - 1) : -b.stake) : (wins ? -b.stake * (b.rate - 1) : b.stake);
            }
            worst = Math.min(worst, pl);
        }
        return worst;
    }

    private Map<String, Object> balance(User u) {
        double available = u.cash + exposure(u);
        return obj("appBalance", round(available), "liability", round(exposure(u)), "appWithdrawableAmount", round(Math.max(0, available)));
    }

    private void pushMoney(User u) {
        hubs.toUser(u.id, "balance", gson.toJson(List.of(balance(u))));
        hubs.toUser(u.id, "liability", round(exposure(u)));
    }

    private void pushWallet(User u, Wallet w) {
        hubs.toUser(u.id, "wallet", gson.toJson(obj("appWalletId", w.id, "appWalletName", w.name, "appWalletAmount", round(w.amount))));
    }

    private Wallet bonusWallet(User u) {
        for (Wallet w : u.wallets) if (w.type == 1) return w;
        Wallet w = new Wallet();
        w.id = nextId++;
        w.type = 1;
        w.name = "Bonus";
        w.expires = LocalDateTime.now().plusDays(30);
        u.wallets.add(w);
        return w;
    }

    private static boolean active(Wallet w) { return !w.redeemed && w.expires.isAfter(LocalDateTime.now()); }

    private Object balanceAndWallets(Call c) {
        User u = c.user();
        List<Object> wallets = new ArrayList<>();
        for (Wallet w : u.wallets) {
            if (active(w) && w.amount != 0) wallets.add(obj("walletId", w.id, "walletName", w.name, "walletAmount", round(w.amount), "walletTypeEnumId", w.type));
        }
        return obj("isSuccess", true, "result", obj("clientBalance", balance(u), "lstWalletAmount", wallets));
    }

    private Map<String, Object> limits(User u) {
        return obj("dmin", DEPOSIT_MIN, "dmax", DEPOSIT_MAX, "wmin", WITHDRAW_MIN, "wmax", WITHDRAW_MAX,
                "wa", balance(u).get("appWithdrawableAmount"));
    }

    private static final List<Object[]> MANUAL = List.of(
            new Object[] {11, "UPI", 1, true, 100, 50000, "UPI ID", "upi://pay?pa=galrelor@upi&pn=Galrelor&tr=<<txno>>&am=<<amount>>&cu=INR"},
            new Object[] {12, "Bank Transfer", 1, false, 500, 100000, "Account No", "001122334455"},
            new Object[] {13, "Whatsapp", 2, false, 100, 100000, "Whatsapp", null});

    private Object manualAccounts() {
        List<Object> accounts = new ArrayList<>(), details = new ArrayList<>();
        for (Object[] a : MANUAL) {
            accounts.add(obj("appManualPaymentAccountID", a[0], "appPaymentMode", a[1], "appPaymentModeTypeEnum", a[2],
                    "appIsUPIRequestQRCode", a[3], "appMinAmount", String.valueOf(a[4]), "appMaxAmount", String.valueOf(a[5])));
            details.add(obj("appManualPaymentAccountID", a[0], "appKey", a[6], "appValue", a[7] == null ? base() + "support" : a[7],
                    "appQRCodeImage", base() + "cms/qr-" + a[0] + ".png"));
        }
        return obj("strPaymentAccountDetail", gson.toJson(details), "manualPaymentAccountList", accounts);
    }

    private Request request(User u, String kind, String mode, double amount, Call c) {
        Request r = new Request();
        r.id = nextId++;
        r.user = u;
        r.kind = kind;
        r.mode = mode;
        r.amount = amount;
        r.transactionId = c.s("transactionId").isEmpty() ? UUID.randomUUID().toString() : c.s("transactionId");
        r.promo = c.s("promoCode");
        r.date = now();
        requests.add(r);
        return r;
    }

    private Object deposit(Call c) {
        User u = c.user();
        double amount = c.d("amount");
        if (Double.isNaN(amount) || amount < DEPOSIT_MIN || amount > DEPOSIT_MAX) {
            return message(false, "Please enter deposit amount between ₹" + (int) DEPOSIT_MIN + " and ₹" + (int) DEPOSIT_MAX);
        }
        if (c.i("PaymentAPIId") != 1) return message(false, "Payment gateway is not available");
        Request r = request(u, "Deposit", "Gateway", amount, c);
        return message(true, base() + "pay/" + r.id);
    }

    /** The gateway's page: loading it completes the payment. */
    private MockResponse gatewayPage(String id) {
        for (Request r : requests) {
            if (String.valueOf(r.id).equals(id) && r.mode.equals("Gateway")) {
                if (r.status == 1) settle(r, true);
                return GameServer.html("Payment", "Payment of ₹" + r.amount + (r.status == 3 ? " received." : " was not completed."));
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private Object manualDeposit(Call c) {
        User u = c.user();
        int paymentId = c.i("paymentId");
        Object[] account = null;
        for (Object[] a : MANUAL) if ((int) a[0] == paymentId) account = a;
        if (account == null) return message(false, "Please select a payment method");
        double amount = c.d("amount");
        if (Double.isNaN(amount) || amount < (int) account[4] || amount > (int) account[5]) {
            return message(false, "You can add upto ₹" + account[5] + ", Minimum ₹" + account[4] + " Required");
        }
        if (c.s("UTRTransactionNo").isEmpty() && c.s("document").isEmpty()) return message(false, "Please enter the UTR number or upload the payment screenshot");
        Request r = request(u, "Deposit", (String) account[1], amount, c);
        return message(true, "Deposit request submitted, it will be credited once approved");
    }

    synchronized int lastRequestId() { return requests.isEmpty() ? 0 : requests.get(requests.size() - 1).id; }

    synchronized void settleRequest(int id, boolean approve) {
        for (Request r : requests) if (r.id == id && r.status == 1) settle(r, approve);
    }

    private void settle(Request r, boolean approve) {
        User u = r.user;
        r.status = approve ? 3 : 4;
        if (r.kind.equals("Deposit")) {
            if (approve) {
                u.cash += r.amount;
                statement(u, 13, r.amount, "Deposit " + r.transactionId, null, null);
                Catalog.Campaign promo = catalog.campaign(3, r.promo == null ? "" : r.promo);
                if (promo != null) wagerBonus(u, promo, r.amount);
            }
            note(u, approve ? "Deposit approved" : "Deposit rejected", "Your deposit of ₹" + r.amount + (approve ? " has been credited." : " was rejected."));
            hubs.toUser(u.id, "DepositStatusChange", gson.toJson(obj("appAmount", r.amount, "appStatus", r.status, "appTransactionId", r.transactionId)));
        } else {
            if (!approve) {
                u.cash += r.amount;
                statement(u, 13, r.amount, "Withdrawal refund " + r.transactionId, null, null);
            }
            note(u, approve ? "Withdrawal approved" : "Withdrawal rejected", "Your withdrawal of ₹" + r.amount + (approve ? " has been paid." : " was rejected and refunded."));
        }
        pushMoney(u);
    }

    private void wagerBonus(User u, Catalog.Campaign promo, double deposit) {
        Wallet w = new Wallet();
        w.id = nextId++;
        w.type = 2;
        w.name = promo.name();
        w.bonus = w.amount = round(Math.min(deposit * promo.percent() / 100, promo.maxBonus()));
        w.target = w.amount * 10;
        w.expires = LocalDateTime.now().plusDays(7);
        u.wallets.add(w);
        pushWallet(u, w);
    }

    private Object addBank(Call c) {
        User u = c.user();
        boolean upi = c.b("appIsUpi");
        String account = c.s("appAccountNo"), ifsc = c.s("appIFSC").toUpperCase(Locale.ROOT), holder = c.s("appAccountHolderName");
        if (upi ? !account.matches("[\\w.\\-]+@\\w+") : !account.matches("\\d{9,18}")) return signUp(false, upi ? "Please enter a valid UPI address" : "Please enter a valid account number", null);
        if (!upi && !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return signUp(false, "Please enter a valid IFSC code", null);
        u.banks.add(obj("appBankDetailId", nextId++, "appBankName", upi ? "UPI" : c.s("appBankName"), "appAccountNo", account,
                "appAccountHolderName", holder.isEmpty() ? u.userName : holder, "appIFSC", upi ? "" : ifsc, "appIsUpi", upi));
        return signUp(true, "Bank account added", null);
    }

    private Object withdraw(Call c) {
        User u = c.user();
        double amount = c.d("amount");
        double withdrawable = (double) balance(u).get("appWithdrawableAmount");
        if (Double.isNaN(amount) || amount < WITHDRAW_MIN || amount > Math.min(WITHDRAW_MAX, withdrawable)) {
            return obj("isSuccess", false, "result", "You can withdraw between ₹" + (int) WITHDRAW_MIN + " and ₹" + round(Math.min(WITHDRAW_MAX, withdrawable)));
        }
        Map<String, Object> bank = null;
        for (Map<String, Object> b : u.banks) if (String.valueOf(b.get("appBankDetailId")).equals(c.s("bankDetailId"))) bank = b;
        if (bank == null) return obj("isSuccess", false, "result", "Please add a bank account");
        u.cash -= amount;
        Request r = request(u, "Withdraw", (String) bank.get("appBankName"), amount, c);
        statement(u, 13, -amount, "Withdrawal " + r.transactionId, null, null);
        note(u, "Withdrawal requested", "Your withdrawal of ₹" + amount + " is being processed.");
        pushMoney(u);
        return obj("isSuccess", true, "result", "Withdrawal request submitted");
    }

    private Object transactions(Call c) {
        User u = c.user();
        String type = c.s("type", "transactionType");
        List<Object> list = new ArrayList<>();
        for (Request r : requests) {
            if (r.user != u || (!type.isEmpty() && !r.kind.toLowerCase(Locale.ROOT).startsWith(type.toLowerCase(Locale.ROOT)))) continue;
            list.add(0, obj("appTransactionId", r.transactionId, "appTransactionType", r.kind, "appAmount", r.amount,
                    "appStatus", r.status, "appPaymentMode", r.mode, "appCreatedDate", r.date));
        }
        return obj("isSuccess", true, "statusCode", 200, "result", list);
    }

    // ---------------------------------------------------------------- matches, markets, rates

    private Object activeMarkets() {
        List<Object> list = new ArrayList<>();
        for (Catalog.Match m : catalog.matches) {
            List<Object> runners = new ArrayList<>();
            for (Catalog.Runner r : m.market.runners) runners.add(obj("runnerName", r.name));
            list.add(obj("appBetID", m.market.id, "appBetName", m.market.name, "appMarketName", m.market.name,
                    "appMatchID", m.id, "appMatch", m.name, "appDate", m.start.format(DATE), "appSportID", m.sportId,
                    "appSport", m.sport, "tid", m.tid, "appTournament", m.tournament, "appFancyType", 0, "gt", 1,
                    "eb", m.eventId(), "appCentralizationID", m.market.cId(), "appIsInPlay", m.inPlay,
                    "appIsShowLive", m.inPlay, "runners", runners));
        }
        return obj("statusCode", 200, "isSuccess", true, "result", list);
    }

    private Object eventMarkets(Call c) {
        User u = c.user();
        List<Object> matches = new ArrayList<>(), markets = new ArrayList<>(), runners = new ArrayList<>();
        Set<String> ids = new HashSet<>(List.of(c.s("matchID", "matchIds").split(",")));
        for (Catalog.Match m : catalog.matches) {
            if (!ids.contains(String.valueOf(m.id))) continue;
            Catalog.Market k = m.market;
            boolean open = false;
            for (Bet b : bets) open |= b.user == u && b.state.equals("Open") && b.matched && b.runner.market == k;
            matches.add(obj("appMatchID", m.id, "appMatch", m.name, "appDate", m.start.format(DATE), "gt", 1, "tid", m.tid,
                    "tournament", m.tournament, "appIsInplay", m.inPlay, "appEventID_BF", Long.parseLong(m.eventId()),
                    "isAppIsPlayVideoUrl", false, "appVideoUrl", "", "appChannelNo", ""));
            markets.add(obj("bId", k.id, "mmId", m.id, "ft", 0, "gt", 1, "si", m.sportId, "tid", m.tid, "mscd", 1,
                    "cId", k.cId(), "en", m.name, "ed", m.start.format(DATE), "btn", k.name, "news", "",
                    "appMarketStatus", k.status, "inply", m.inPlay, "clmaxs", MAX_STAKE, "clmins", MIN_STAKE, "mkr", 1000.0,
                    "minr", 1.01, "maxr", 1000.0, "maxpl", 1_000_000.0, "maxll", 1_000_000.0, "appUnmatchRate", 10.0,
                    "appLowVolumeLimit", 0.0, "appIsAllowUnmatch", true, "appIsAllowBackRate", true, "appIsAllowLayRate", true,
                    "appIsAllowPlaceBet", true, "cashOutBetID", open ? k.id : 0));
            for (Catalog.Runner r : k.runners) {
                runners.add(obj("bId", k.id, "btdId", r.id, "btn", r.name, "bp1", 0, "lp1", 0, "isV1", false, "pb", true,
                        "btAlw", true, "isShowLowLiqLabel", false, "news", ""));
            }
        }
        return obj("isSuccess", !matches.isEmpty(), "result", obj("matchInfo", matches, "marketInfo", markets, "runnerInfo", runners));
    }

    private Object clientLimits(Call c) {
        c.user();
        return obj("isSuccess", true, "result", List.of(obj("eid", c.i("matchID"), "mt", 0, "mmr", 1.01, "mxr", 1000.0,
                "mms", MIN_STAKE, "mxs", MAX_STAKE, "mmp", 1_000_000.0, "mur", 10.0, "mll", 1_000_000.0, "isMiu", true,
                "isMbr", true, "isMlr", true, "isMip", true)));
    }

    private Object chips(Call c) {
        c.user();
        List<Object> chips = new ArrayList<>();
        int id = 1;
        for (int amount : new int[] {100, 500, 1000, 5000, 10000, 25000}) chips.add(obj("appChipsTemplateID", id++, "appChipsName", String.valueOf(amount)));
        return obj("statusCode", 200, "result", chips);
    }

    /** The rate hub's "rate" payload for a market: three back and three lay prices a runner, best first. */
    synchronized String rateMessage(String cId) {
        Catalog.Market m = catalog.marketByCid(cId);
        if (m == null) return null;
        List<Object> rates = new ArrayList<>();
        for (Catalog.Runner r : m.status == 0 ? m.runners : List.<Catalog.Runner>of()) {
            for (int level = 0; level < 3; level++) {
                double size = 1000.0 / (1 << level);
                rates.add(obj("si", r.id, "ib", true, "re", round(r.back - 0.02 * level), "rv", size, "rs", size));
            }
            for (int level = 0; level < 3; level++) {
                double size = 1000.0 / (1 << level);
                rates.add(obj("si", r.id, "ib", false, "re", round(r.lay + 0.02 * level), "rv", size, "rs", size));
            }
        }
        return gson.toJson(obj("mi", cId, "ms", m.status, "rt", rates));
    }

    /** Changes a runner's rates, pushes them, and matches the unmatched bets the new rates reach. */
    synchronized void setRate(int runnerId, double back, double lay) {
        Catalog.Runner r = catalog.runners.get(runnerId);
        if (r == null) throw new IllegalArgumentException("no runner " + runnerId);
        r.back = back;
        r.lay = lay;
        hubs.toMarket(r.market.cId(), "rate", rateMessage(r.market.cId()));
        Set<User> touched = new LinkedHashSet<>();
        for (Bet b : bets) {
            if (b.runner == r && b.state.equals("Open") && !b.matched && (b.back ? b.rate <= back : b.rate >= lay)) {
                b.matched = true;
                touched.add(b.user);
            }
        }
        for (User u : touched) hubs.toUser(u.id, "GET_BET_LIST", openBets(u));
    }

    /** Sets a market's status (0 open, 1 suspended): the rate hub gets its rates, blank while suspended. */
    synchronized void setMarketStatus(int marketId, int status) {
        Catalog.Market m = catalog.markets.get(marketId);
        m.status = status;
        hubs.toMarket(m.cId(), "rate", rateMessage(m.cId()));
        for (int id : hubs.connectedUsers()) hubs.toUser(id, "MARKET_STATUS_CHANGES", obj("appBetID", m.id, "appBetStatus", status));
    }

    /** Blocks a market for every user and tells the signed-in sessions. */
    synchronized void blockMarket(int marketId) {
        Catalog.Market m = catalog.markets.get(marketId);
        m.blocked = true;
        for (int id : hubs.connectedUsers()) hubs.toUser(id, "BlockMarket", obj("appEventId", m.id));
    }

    private List<Object> blockedMarkets() {
        List<Object> list = new ArrayList<>();
        for (Catalog.Market m : catalog.markets.values()) if (m.blocked) list.add(obj("appEventID", m.id, "appEventType", 4));
        return list;
    }

    synchronized boolean listening(String name) { return hubs.connectedUsers().contains(find(name).id); }

    /** The user's spins left and what they won into the bonus wallet. */
    synchronized double[] spins(String name) {
        User u = find(name);
        double won = 0;
        for (Wallet w : u.wallets) if (w.type == 1) won += w.bonus;
        return new double[] {u.remainingSpins, won};
    }

    /** The user's cash and exposure (what the open bets can lose, 0 or less). */
    synchronized double[] money(String name) {
        User u = find(name);
        return new double[] {round(u.cash), round(exposure(u))};
    }

    // ---------------------------------------------------------------- bets

    private Map<String, Object> running(Bet b) {
        Catalog.Market m = b.runner.market;
        return obj("appBetID", m.id, "appBetDetailID", b.runner.id, "appClientBetID", b.id, "appMatchID", m.match.id,
                "appMatch", m.match.name, "appBetName", m.name, "appBetTitle", b.runner.name, "appCreatedDate", b.created,
                "appIsMatched", b.matched, "appRate", b.rate, "appStake", b.stake, "appProfit", round(b.stake * (b.rate - 1)),
                "appIsBack", b.back);
    }

    private List<Object> openBets(User u) {
        List<Object> list = new ArrayList<>();
        for (Bet b : bets) if (b.user == u && b.state.equals("Open")) list.add(running(b));
        return list;
    }

    private static Object order(boolean ok, String message, List<Object> betList) {
        return obj("isSuccess", ok, "result", obj("message", message, "betList", betList));
    }

    private Object placeBet(Call c) {
        User u = c.user();
        Catalog.Runner r = catalog.runners.get(c.i("betDetailId"));
        if (r == null || r.market.id != c.i("betId")) return order(false, "Market not found", List.of());
        if (r.market.blocked || r.market.status != 0) return order(false, r.market.blocked ? "Market blocked" : "Market suspended", List.of());
        double rate = c.d("rate"), stake = c.d("stake");
        if (Double.isNaN(stake) || stake < MIN_STAKE || stake > MAX_STAKE) {
            return order(false, "Stake must be between " + (int) MIN_STAKE + " and " + (int) MAX_STAKE, List.of());
        }
        if (Double.isNaN(rate) || rate < 1.01 || rate > 1000) return order(false, "Invalid odds", List.of());
        Bet b = new Bet();
        b.id = nextId++;
        b.user = u;
        b.runner = r;
        b.back = c.b("isBack");
        b.rate = rate;
        b.stake = stake;
        b.created = now();
        b.matched = b.back ? rate <= r.back : rate >= r.lay;
        if (!b.matched && u.acceptAnyOdds) {
            b.rate = b.back ? r.back : r.lay;
            b.matched = true;
        }
        b.wager = c.b("isWager");
        for (Wallet w : u.wallets) {
            if (w.type == 2 && active(w)) {
                w.achieved += stake;
                if (b.wager && b.walletId == 0) b.walletId = w.id;
            }
        }
        bets.add(b);
        if (u.cash + exposure(u) < 0) {
            bets.remove(b);
            for (Wallet w : u.wallets) if (w.type == 2 && active(w)) w.achieved -= stake;
            return order(false, "Insufficient balance", List.of());
        }
        pushMoney(u);
        List<Object> open = openBets(u);
        hubs.toUser(u.id, b.wager ? "GET_BET_LIST_WAGER" : "GET_BET_LIST", open);
        String side = (b.back ? "Back " : "Lay ") + r.name + " @ " + b.rate + " for ₹" + stake;
        return order(true, (b.matched ? "Bet matched: " : "Bet placed, unmatched: ") + side, open);
    }

    /** Closes the user's bets on the market (betId = the market's cashOutBetID) at the current rates. */
    private Object cashOut(Call c) {
        User u = c.user();
        Catalog.Market m = catalog.markets.get(c.i("betId"));
        double value = 0;
        Bet any = null;
        for (Bet b : bets) {
            if (b.user != u || !b.state.equals("Open") || m == null || b.runner.market != m) continue;
            any = b;
            if (!b.matched) {
                b.state = "Cancelled";
                continue;
            }
            b.pl = round(b.back ? b.stake * (b.rate / b.runner.lay - 1) : b.stake * (1 - b.rate / b.runner.back));
            value += b.pl;
            b.state = "Cashed out";
        }
        if (any == null) return order(false, "No open bets to cash out", List.of());
        value = round(value);
        u.cash += value;
        statement(u, 6, value, "Cash out " + m.match.name + " - " + m.name, any, value >= 0 ? "Profit" : "Loss");
        pushMoney(u);
        List<Object> open = openBets(u);
        hubs.toUser(u.id, "GET_BET_LIST", open);
        return order(true, "Cashed out for ₹" + value, open);
    }

    private Object betList(User u, Predicate<Bet> filter) {
        List<Object> list = new ArrayList<>();
        for (Bet b : bets) {
            if (b.user != u || !filter.test(b)) continue;
            Catalog.Market m = b.runner.market;
            list.add(obj("tag", "bet", "appBetID", m.id, "appClientBetID", b.id, "appMatchID", m.match.id, "appClientID", u.id,
                    "appMatchDate", m.match.start.format(DATE), "appSportID", m.match.sportId, "appMarketIDBF", m.cId(),
                    "appIsMatched", b.matched, "appIsBack", b.back, "appStake", b.stake, "appBetName", m.name,
                    "appBetDetailID", b.runner.id, "appMarketDate", b.created, "appSport", m.match.sport,
                    "appTournamentID", m.match.tid, "appTournament", m.match.tournament, "appMatch", m.match.name,
                    "appRunner", b.runner.name, "appRate", b.rate, "appProfit", round(b.stake * (b.rate - 1)),
                    "appStatus", b.state.equals("Open") ? 1.0 : 2.0));
        }
        return obj("isSuccess", true, "statusCode", 200, "result", list);
    }

    private Object liabilityReport(Call c) {
        User u = c.user();
        List<Object> rows = new ArrayList<>();
        for (Catalog.Market m : catalog.markets.values()) {
            double e = exposure(u, m);
            if (e < 0) rows.add(obj("title", m.match.name + " - " + m.name, "appDate", m.match.start.format(DATE), "appLiability", round(e)));
        }
        return obj("result", rows);
    }

    private Object betHistory(Call c) {
        User u = c.user();
        List<Object> rows = new ArrayList<>();
        for (Bet b : bets) {
            if (b.user != u || b.runner.market.id != c.i("betId")) continue;
            rows.add(obj("appBetID", b.runner.market.id, "appClientBetID", b.id, "appRunner", b.runner.name, "appIsBack", b.back,
                    "appRate", b.rate, "appStake", b.stake, "appPL", b.pl, "appStatus", b.state, "appCreatedDate", b.created));
        }
        return rows;
    }

    // ---------------------------------------------------------------- casino

    private Map<String, Object> exch(Catalog.Game g) {
        return obj("icon", "assets/images/casino/" + g.exchId() + ".png", "name", g.name(), "providerName", g.provider(),
                "gameType", g.type(), "isActive", true, "apiParamName", g.permission(), "appTpGameRefType", g.id(),
                "angularCasinoGameId", g.id(), "appProviderID", g.providerId(), "exch_id", g.exchId(), "ev_id", g.evId(),
                "ev_name", g.name(), "isNewGame", g.isNew(), "isPopular", g.popular(), "categoryID", g.category(),
                "popularCats", g.popular() ? List.of(obj("id", 1)) : List.of());
    }

    private List<Object> gameTypes() {
        List<Object> list = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Catalog.Game g : catalog.games) {
            if (seen.add(g.type())) {
                list.add(obj("appCasinoGameID", seen.size(), "appGameName", g.type(), "appDisplayName", g.type(),
                        "appIsActive", true, "appIcon", "assets/images/casino/type-" + seen.size() + ".png", "appDisplayOrder", seen.size()));
            }
        }
        return list;
    }

    private List<Object> providers() {
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (Catalog.Provider p : catalog.providers) {
            list.add(obj("appProviderID", p.id(), "appProviderName", p.name(), "appDisplayName", p.name(),
                    "appProviderLogo", "assets/images/providers/" + p.id() + ".png", "appIcon", "assets/images/providers/" + p.id() + ".png",
                    "appDarkLogo", "assets/images/providers/" + p.id() + "-dark.png", "appIsNew", false, "appIsActive", true,
                    "appDisplayOrder", order++));
        }
        return list;
    }

    private Object casinoConfig() {
        List<Object> menu = new ArrayList<>();
        for (Catalog.Game g : catalog.games) menu.add(exch(g));
        return obj("casinoMenu", menu, "casinoGameCategory", List.of(obj("id", 1, "name", "Live"), obj("id", 4, "name", "Virtual")),
                "casinoGameList", gameTypes(), "providerList", providers());
    }

    private Object favourites(Call c) {
        List<Object> list = new ArrayList<>();
        for (String f : c.user().favourites) {
            String[] ids = f.split(":");
            list.add(obj("appProviderID", Integer.parseInt(ids[0]), "appAngularCasinoGameID", Integer.parseInt(ids[1])));
        }
        return obj("isSuccess", true, "result", list);
    }

    private Object favourite(Call c, boolean add) {
        User u = c.user();
        Catalog.Game g = catalog.game(c.i("appProviderID"), c.i("appAngularCasinoGameID"));
        if (g == null) return message(false, "Game not found");
        String key = g.providerId() + ":" + g.id();
        if (add ? !u.favourites.add(key) : !u.favourites.remove(key)) {
            return message(false, add ? g.name() + " is already a favourite" : g.name() + " is not a favourite");
        }
        return message(true, add ? g.name() + " added to favourites" : g.name() + " removed from favourites");
    }

    private List<Catalog.Game> popularGames() {
        List<Catalog.Game> list = new ArrayList<>();
        for (Catalog.Game g : catalog.games) if (g.popular()) list.add(g);
        return list;
    }

    /** The other games of the providers the user favours, else the popular ones. */
    private List<Catalog.Game> recommended(User u) {
        List<Catalog.Game> list = new ArrayList<>();
        for (Catalog.Game g : catalog.games) {
            if (!u.favourites.contains(g.providerId() + ":" + g.id()) && u.favourites.stream().anyMatch(f -> f.startsWith(g.providerId() + ":"))) list.add(g);
        }
        return list.isEmpty() ? popularGames() : list;
    }

    /** Games by how many users favour them. */
    private List<Catalog.Game> trending() {
        List<Catalog.Game> list = new ArrayList<>(catalog.games);
        Map<Catalog.Game, Integer> count = new HashMap<>();
        for (User u : users.values()) for (Catalog.Game g : list) if (u.favourites.contains(g.providerId() + ":" + g.id())) count.merge(g, 1, Integer::sum);
        list.sort((a, b) -> count.getOrDefault(b, 0) - count.getOrDefault(a, 0));
        return list.subList(0, 5);
    }

    private static Object gameNames(List<Catalog.Game> games) {
        List<Object> data = new ArrayList<>();
        for (Catalog.Game g : games) data.add(obj("providerId", g.providerId(), "gameName", g.name()));
        return obj("isSuccess", true, "result", obj("data", data));
    }

    /** A lobby token for the game whose exch_id (and ev_id, when it has one) the body names. */
    private Object casinoToken(Call c) {
        c.user();
        for (Catalog.Game g : catalog.games) {
            if (g.exchId().equalsIgnoreCase(c.s("exchId")) && (g.evId().isEmpty() || g.evId().equals(c.s("evId")))) {
                String token = UUID.randomUUID().toString();
                return obj("statusCode", 200, "gameCode", "LC", "data", obj("token", token,
                        "lobbyURL", base() + "livecasino/lobby?game=" + g.exchId() + "&token=" + token));
            }
        }
        return obj("statusCode", 404, "errorMessage", "Game not found", "data", obj("errorMessage", "Game not found"));
    }

    // ---------------------------------------------------------------- campaigns, VIP, spin, wagers, banners

    private Object campaigns(int group) {
        List<Object> list = new ArrayList<>();
        LocalDateTime start = LocalDateTime.now().minusDays(10), end = LocalDateTime.now().plusDays(30);
        for (Catalog.Campaign k : catalog.campaigns) {
            if (group != 0 && k.group() != group) continue;
            String terms = k.percent() > 0 ? k.percent() + "% of the deposit, up to ₹" + k.maxBonus() : "₹" + k.fixedBonus() + " on sign-up";
            list.add(obj("cid", k.id(), "caid", k.group(), "cn", k.name(), "ci", base() + "cms/campaign-" + k.id() + ".png",
                    "csd", start.format(DATE), "ced", end.format(DATE), "cba", k.fixedBonus(), "cmxba", k.maxBonus(),
                    "cmnba", k.group() == 3 ? DEPOSIT_MIN : 0.0, "pc", k.code(), "isbper", k.percent() > 0, "bper", k.percent(),
                    "desc", "<p>Use code <b>" + k.code() + "</b>: " + terms + ".</p>",
                    "tnc", "The bonus is paid into a wager wallet and is redeemable after ten times its value in bets."));
        }
        return obj("isSuccess", true, "statusCode", 200, "result", list);
    }

    private Object campaignActions(Call c) { return campaigns(c.i("GroupCode")); }

    private double[] betTotals(User u) {
        double count = 0, amount = 0;
        for (Bet b : bets) if (b.user == u && !b.state.equals("Cancelled")) { count++; amount += b.stake; }
        return new double[] {count, amount};
    }

    private Catalog.VipLevel vipLevel(User u) {
        double[] totals = betTotals(u);
        Catalog.VipLevel level = catalog.vipLevels.get(0);
        for (Catalog.VipLevel v : catalog.vipLevels) {
            if (deposited(u) >= v.deposit() && totals[0] >= v.betCount() && totals[1] >= v.betAmount()) level = v;
        }
        return level;
    }

    private Object vip(Call c) {
        User u = c.user();
        double[] totals = betTotals(u);
        List<Object> levels = new ArrayList<>();
        for (Catalog.VipLevel v : catalog.vipLevels) {
            levels.add(obj("applyOrder", v.id(), "categoryId", v.id(), "category", v.name(), "depositAmount", v.deposit(),
                    "betCount", v.betCount(), "betAmount", v.betAmount(), "rewardBonus", "₹" + v.reward(), "rewardBonusvalue", v.reward(),
                    "casinoBonus", v.casinoPerc() + "%", "casinoBonusPerc", v.casinoPerc(), "sportBonus", v.sportPerc() + "%",
                    "sportBonusPerc", v.sportPerc(), "registeredDay", 0, "dmw", 0.0, "pl", 0.0));
        }
        return obj("isSuccess", true, "statusCode", 200, "result", obj("clientCategoryData", obj("depositAmount", deposited(u),
                "betCount", totals[0], "betAmount", totals[1], "totalCasinoBonus", 0.0, "totalSportBonus", 0.0), "vipCategories", levels));
    }

    private Object spinData(Call c) {
        User u = c.user();
        List<Object> options = new ArrayList<>();
        for (Catalog.SpinOption o : catalog.spinOptions) {
            options.add(obj("displayOrder", o.id(), "optionId", o.id(), "optionName", o.name(), "strColor", o.color(), "strImage", ""));
        }
        return obj("isSuccess", true, "statusCode", 200, "result", List.of(obj("spinWinId", 1, "spinWinName", "Daily spin",
                "remainingSpins", u.remainingSpins, "spinTimeSec", 7, "startDate", LocalDateTime.now().withHour(0).withMinute(0).format(DATE),
                "endDate", LocalDateTime.now().withHour(23).withMinute(59).format(DATE), "spinWinOptions", options)));
    }

    /** Draws one of the spin options, uses up a spin and pays a win into the bonus wallet. */
    private Object spin(Call c) {
        User u = c.user();
        if (c.i("spinWinId") != 1) return obj("statusCode", 404, "isSuccess", false);
        if (u.remainingSpins <= 0) return obj("statusCode", 400, "isSuccess", false);
        Catalog.SpinOption won = catalog.spinOptions.get(random.nextInt(catalog.spinOptions.size()));
        u.remainingSpins--;
        if (won.amount() > 0) {
            Wallet bonus = bonusWallet(u);
            bonus.amount += won.amount();
            bonus.bonus += won.amount();
            pushWallet(u, bonus);
        }
        return obj("statusCode", 200, "isSuccess", true, "result", obj("optionId", won.id()));
    }

    private Object wagerList(Call c) {
        List<Object> list = new ArrayList<>();
        for (Wallet w : c.user().wallets) {
            list.add(obj("wid", w.id, "wteid", w.type, "wn", w.name, "isexp", !w.expires.isAfter(LocalDateTime.now()),
                    "rdm", w.redeemed, "iseub", false, "brab", 0, "tbp", 0, "expdt", w.expires.format(WAGER_DATE), "duedt", w.expires.format(WAGER_DATE),
                    "bonus", round(w.bonus), "wam", round(w.amount), "lb", 0.0, "wagamt", round(w.target), "achamt", round(w.achieved),
                    "st", w.redeemed ? 1 : 0, "rem", w.type == 2 ? "Bet ₹" + round(Math.max(0, w.target - w.achieved)) + " more to redeem" : ""));
        }
        return obj("isSuccess", true, "result", list);
    }

    private Object wagerBets(Call c, boolean openOnly) {
        User u = c.user();
        int wallet = c.i("WalletId");
        List<Object> rows = new ArrayList<>();
        for (Bet b : bets) {
            if (b.user != u || b.walletId != wallet || (openOnly && !b.state.equals("Open"))) continue;
            rows.add(obj("dt", b.created, "amt", b.stake, "wao", b.id, "pl", openOnly ? round(exposure(u, b.runner.market)) : round(b.stake * (b.rate - 1)),
                    "st", b.stake, "rm", b.runner.market.match.name + " - " + b.runner.name));
        }
        return obj("isSuccess", true, "result", rows);
    }

    private Object redeemWager(Call c) {
        User u = c.user();
        for (Wallet w : u.wallets) {
            if (w.id != c.i("WalletId")) continue;
            if (w.type != 2 || !active(w)) return obj("isSuccess", false, "result", "This bonus can not be redeemed");
            if (w.achieved < w.target) return obj("isSuccess", false, "result", "Bet ₹" + round(w.target - w.achieved) + " more to redeem");
            w.redeemed = true;
            u.cash += w.amount;
            statement(u, 4, w.amount, "Bonus redeemed: " + w.name, null, null);
            note(u, "Bonus redeemed", "₹" + round(w.amount) + " moved to your balance.");
            pushMoney(u);
            return obj("isSuccess", true, "result", "₹" + round(w.amount) + " moved to your balance");
        }
        return obj("isSuccess", false, "result", "Wallet not found");
    }

    private Object setAcceptAnyOdds(Call c) {
        User u = c.user();
        u.acceptAnyOdds = c.b("isTrue");
        return obj("appIsAcceptAnyOdds", u.acceptAnyOdds, "result", obj("message", "Accept any odds is " + (u.acceptAnyOdds ? "on" : "off")));
    }

    private Object webBanners(Call c) {
        c.user();
        if (!bannerToken.equals(c.s("secretKey"))) return obj("status", 401, "success", false, "message", "Invalid key", "result", List.of());
        List<Object> list = new ArrayList<>();
        for (Catalog.Campaign k : catalog.campaigns) {
            list.add(obj("title", k.name(), "content", k.code(), "url", base() + "cms/campaign-" + k.id() + ".png",
                    "redirecturl", base() + "support", "targetWindow", "_self", "position", "Promotion"));
        }
        return obj("status", 200, "success", true, "message", "", "result", list);
    }

    synchronized void adjustBalance(String name, double amount) {
        User u = find(name);
        u.cash += amount;
        statement(u, 13, amount, "Balance adjustment", null, null);
        pushMoney(u);
    }

    synchronized void pushOnSite(String title, String message) {
        for (int id : hubs.connectedUsers()) {
            User u = users.get(id);
            if (u != null) note(u, title, message);
            hubs.toUser(id, "OnSiteNotification", obj("title", title, "message", message, "isClose", true, "displaytime", 5000));
        }
    }
}
