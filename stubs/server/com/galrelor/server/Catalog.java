// Stand-in for the game's server (stubs/server): its fixed listings. A few sports with in-play and
// upcoming matches, each with a Match Odds market whose runners carry back/lay rates (kept here and
// changed through GameServer.setRate), casino providers and games, campaigns, VIP levels, spin options
// and banners. Dates are relative to the start of the server.
package com.galrelor.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    static final class Match {
        final int id, sportId, tid;
        final String sport, tournament, name;
        final LocalDateTime start;
        final boolean inPlay;
        Market market;

        Match(int id, int sportId, String sport, int tid, String tournament, String name, LocalDateTime start, boolean inPlay) {
            this.id = id; this.sportId = sportId; this.sport = sport; this.tid = tid; this.tournament = tournament;
            this.name = name; this.start = start; this.inPlay = inPlay;
        }

        String eventId() { return "3" + id; }
    }

    static final class Market {
        final int id;
        final Match match;
        final String name = "Match Odds";
        final List<Runner> runners = new ArrayList<>();
        int status; // 0 open, 1 suspended (set by the operator)
        boolean blocked;

        Market(int id, Match match) { this.id = id; this.match = match; }

        String cId() { return "9" + id; }
    }

    static final class Runner {
        final int id;
        final Market market;
        final String name;
        double back, lay;

        Runner(int id, Market market, String name, double back) {
            this.id = id; this.market = market; this.name = name; this.back = back; this.lay = Backend.round(back + 0.02);
        }
    }

    record Game(int id, int providerId, String provider, String name, String type, String permission, int category,
                String exchId, String evId, boolean popular, boolean isNew) {}

    record Provider(int id, String name) {}

    record Campaign(int id, int group, String code, String name, double percent, double fixedBonus, double maxBonus) {}

    record VipLevel(int id, String name, double deposit, double betCount, double betAmount, double reward,
                    double casinoPerc, double sportPerc) {}

    record SpinOption(int id, String name, double amount, String color) {}

    final List<Match> matches = new ArrayList<>();
    final Map<Integer, Market> markets = new LinkedHashMap<>();
    final Map<Integer, Runner> runners = new LinkedHashMap<>();

    final List<Provider> providers = List.of(new Provider(22, "Spribe"), new Provider(23, "SmartSoft"),
            new Provider(30, "Supernowa"), new Provider(31, "Evolution"), new Provider(32, "NetEnt"));

    final List<Game> games = List.of(
            new Game(2201, 22, "Spribe", "Aviator", "Crash", "isAviator", 4, "aviator", "", true, false),
            new Game(2301, 23, "SmartSoft", "JetX3", "Crash", "isJetX", 4, "jetx3", "", false, true),
            new Game(3001, 30, "Supernowa", "Teen Patti", "Indian", "isIndianCasino", 1, "teenpatti", "56767", true, false),
            new Game(3002, 30, "Supernowa", "Andar Bahar", "Indian", "isIndianCasino", 1, "andarbahar", "87564", false, false),
            new Game(3003, 30, "Supernowa", "Lucky 7", "Indian", "isIndianCasino", 1, "lucky7", "98789", false, true),
            new Game(3101, 31, "Evolution", "Lightning Roulette", "Roulette", "isLiveCasino", 1, "lightningroulette", "", true, false),
            new Game(3102, 31, "Evolution", "Crazy Time", "Game Show", "isLiveCasino", 1, "crazytime", "", true, false),
            new Game(3103, 31, "Evolution", "Blackjack Classic", "Blackjack", "isLiveCasino", 1, "blackjack", "", false, false),
            new Game(3104, 31, "Evolution", "Speed Baccarat", "Baccarat", "isLiveCasino", 1, "baccarat", "", false, true),
            new Game(3201, 32, "NetEnt", "Starburst", "Slots", "isSlots", 4, "starburst", "", false, false));

    final List<Campaign> campaigns = List.of(
            new Campaign(1, 1, "JOIN50", "Sign-up bonus", 0, 50, 50),
            new Campaign(2, 3, "FIRST100", "100% deposit bonus", 100, 0, 5000),
            new Campaign(3, 3, "RELOAD25", "25% reload bonus", 25, 0, 2500));

    final List<VipLevel> vipLevels = List.of(
            new VipLevel(1, "Bronze", 0, 0, 0, 0, 0, 0),
            new VipLevel(2, "Silver", 10000, 20, 20000, 500, 1, 1),
            new VipLevel(3, "Gold", 50000, 100, 100000, 2500, 2, 2),
            new VipLevel(4, "Platinum", 200000, 500, 500000, 10000, 3, 3));

    final List<SpinOption> spinOptions = List.of(
            new SpinOption(1, "₹10", 10, "#E53935"), new SpinOption(2, "Better Luck", 0, "#1E88E5"),
            new SpinOption(3, "₹25", 25, "#43A047"), new SpinOption(4, "₹5", 5, "#FDD835"),
            new SpinOption(5, "₹50", 50, "#8E24AA"), new SpinOption(6, "Better Luck", 0, "#FB8C00"),
            new SpinOption(7, "₹100", 100, "#00ACC1"), new SpinOption(8, "₹2", 2, "#6D4C41"));

    Catalog(LocalDateTime now) {
        match(1001, 4, "Cricket", 101, "Test Series", "India v Australia", now.minusHours(1), true, 1.85, 2.1);
        match(1002, 4, "Cricket", 102, "T20 Series", "England v South Africa", now.plusHours(26), false, 1.95, 1.95);
        match(2001, 1, "Soccer", 201, "Premier League", "Arsenal v Chelsea", now.minusMinutes(30), true, 2.4, 3.1, 3.3);
        match(2002, 1, "Soccer", 202, "La Liga", "Real Madrid v Barcelona", now.plusHours(3), false, 2.2, 3.0, 3.6);
        match(3001, 2, "Tennis", 301, "Grand Slam", "Djokovic v Alcaraz", now.minusMinutes(45), true, 1.65, 2.3);
    }

    // Runner names are the two sides of "A v B", plus The Draw when a third rate is given.
    private void match(int id, int sportId, String sport, int tid, String tournament, String name, LocalDateTime start,
                       boolean inPlay, double... backs) {
        Match match = new Match(id, sportId, sport, tid, tournament, name, start, inPlay);
        Market market = new Market(5000 + markets.size() + 1, match);
        match.market = market;
        String[] sides = name.split(" v ");
        for (int i = 0; i < backs.length; i++) {
            Runner runner = new Runner(market.id * 10 + i + 1, market, i < 2 ? sides[i] : "The Draw", backs[i]);
            market.runners.add(runner);
            runners.put(runner.id, runner);
        }
        matches.add(match);
        markets.put(market.id, market);
    }

    Market marketByCid(String cId) {
        for (Market m : markets.values()) if (m.cId().equals(cId)) return m;
        return null;
    }

    Game game(int providerId, int gameId) {
        for (Game g : games) if (g.providerId == providerId && g.id == gameId) return g;
        return null;
    }

    Campaign campaign(int group, String code) {
        for (Campaign c : campaigns) if (c.group == group && c.code.equalsIgnoreCase(code)) return c;
        return null;
    }
}
