/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the home
 * dashboard's calls (MainService, ToolsStatsService, HomescreenService), for the account of the
 * session cookie. Each account's home data (its vendor team and tool counts) is kept in the
 * Store; the countdown, welcome, cards and counts are computed from it and from the account.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeEndpoints {

    interface Handler {
        Answer handle(Call call) throws IOException;
    }

    interface Routes {
        void api(String method, String path, Handler handler);
    }

    /** One vendor category of the team; vendor is the hired vendor's name, or null. */
    static final class TeamCategory {
        final String id;
        final String name;
        String vendor;

        TeamCategory(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** An account's home data. */
    static final class Home {
        final Map<String, TeamCategory> team = new LinkedHashMap<>();
        int tasksDone;
        int tasksTotal;
        int guestsConfirmed;
        int guestsTotal;
        int budgetSpent;

        Home() {
            team.put("1", new TeamCategory("1", "Wedding venues"));
            team.put("2", new TeamCategory("2", "Photographers"));
            team.put("3", new TeamCategory("3", "Catering"));
        }
    }

    private final Store store;
    private final String domain;

    HomeEndpoints(Store store, String domain) {
        this.store = store;
        this.domain = domain;
    }

    void register(Routes routes) {
        routes.api("GET", "/tools/main", this::main);
        routes.api("GET", "/tools/home/toolsStats", this::toolsStats);
        routes.api("GET", "/tools/home/vendorManager", this::vendorManager);
    }

    private Home home(Store.Account account) {
        return store.homes.computeIfAbsent(account.id, id -> new Home());
    }

    /**
     * GET tools/main: the user, the wedding date (epoch seconds, UTC), the avatars and the cards.
     * A call without a session gets the guest's answer: not logged, no date, no cards of the user.
     */
    Answer main(Call call) {
        Store.Session session = store.session(call);
        Store.Account a = session == null ? null : session.account;
        String web = call.webOrigin(domain);
        JsonObject user = new JsonObject();
        user.addProperty("isLogged", a != null);
        JsonObject info = new JsonObject();
        info.addProperty("isMarried", false);
        info.addProperty("hasToShowInitPlanner", false);
        List<String> sections = new ArrayList<>();
        JsonArray cards = new JsonArray();
        if (a != null) {
            Home home = home(a);
            user.addProperty("numMessages", 0);
            user.addProperty("urlMessages", web + "/tools/messages");
            user.addProperty("rol", a.role);
            user.addProperty("profileUrl", web + "/tools/editFront");
            user.addProperty("name", a.name);
            user.add("avatar", avatar(a.id, a.name, a.avatarUrl, "#AD1457"));
            String couple = a.partnerName == null ? a.name : a.name + " & " + a.partnerName;
            info.addProperty("titleString", couple == null ? "" : couple);
            if (a.weddingDate != null) {
                info.addProperty("weddingDate", a.weddingDate.atStartOfDay().toEpochSecond(ZoneOffset.UTC));
            }
            info.addProperty("backgroundPhoto", a.coverUrl);
            info.add("avatarOwner", avatar(a.id, a.name, a.avatarUrl, "#AD1457"));
            if (a.partnerName != null) {
                info.add("avatarPartner", avatar(0, a.partnerName, null, "#7B0C3E"));
            }
            info.addProperty("venueName", a.venueName);
            info.addProperty("showGuestLayer", a.weddingDate == null);
            JsonArray alerts = new JsonArray();
            if (a.weddingDate == null) {
                JsonObject alert = new JsonObject();
                alert.addProperty("type", "weddingDate");
                alert.addProperty("title", "When is the big day?");
                alert.addProperty("subtitle", "Add your wedding date to start the countdown");
                alert.addProperty("url", web + "/tools/editFront");
                alert.addProperty("appearanceDelay", 0);
                alerts.add(alert);
            }
            info.add("alerts", alerts);
            sections.add("toolsStats");
            sections.add("vendorsManager");
            JsonObject preloaded = new JsonObject();
            preloaded.add("toolsStats", toolsStatsCard(home, web));
            cards.add(preloaded);
            JsonObject team = new JsonObject();
            team.add("vendorsManager", team(home, web));
            cards.add(team);
        } else {
            info.addProperty("titleString", "");
            sections.add("guestLayerCard");
            JsonObject guestLayer = new JsonObject();
            JsonObject card = new JsonObject();
            card.addProperty("title", "Plan your wedding");
            card.addProperty("subtitle", "Sign up to get your countdown and checklist");
            card.addProperty("buttonText", "Start");
            guestLayer.add("guestLayerCard", card);
            cards.add(guestLayer);
        }
        JsonArray sectionList = new JsonArray();
        sections.forEach(sectionList::add);
        JsonObject main = new JsonObject();
        main.add("sections", sectionList);
        main.add("userData", user);
        main.add("mainInfo", info);
        main.add("cards", cards);
        JsonObject envelope = new JsonObject();
        envelope.add("response", main);
        return Answer.ok(envelope);
    }

    /** GET tools/home/toolsStats: the four tool counts of the account. */
    Answer toolsStats(Call call) {
        Store.Session session = store.session(call);
        if (session == null) {
            return Answer.error(401, null, "Not signed in");
        }
        JsonObject envelope = new JsonObject();
        envelope.add("response", toolsStatsCard(home(session.account), call.webOrigin(domain)));
        return Answer.ok(envelope);
    }

    /** GET tools/home/vendorManager: the vendor team of the account. */
    Answer vendorManager(Call call) {
        Store.Session session = store.session(call);
        if (session == null) {
            return Answer.error(401, null, "Not signed in");
        }
        JsonObject envelope = new JsonObject();
        envelope.add("response", team(home(session.account), call.webOrigin(domain)));
        return Answer.ok(envelope);
    }

    private static JsonObject avatar(int userId, String name, String photo, String color) {
        JsonObject avatar = new JsonObject();
        avatar.addProperty("name", name);
        avatar.addProperty("initial", name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
        avatar.addProperty("userId", userId);
        avatar.addProperty("colorHex", color);
        avatar.addProperty("urlPhoto", photo);
        return avatar;
    }

    private static JsonObject toolsStatsCard(Home home, String web) {
        long hired = home.team.values().stream().filter(c -> c.vendor != null).count();
        JsonArray items = new JsonArray();
        items.add(stat("vendors", "Vendors", hired + "/" + home.team.size(), web + "/tools/vendors"));
        items.add(stat("budget", "Budget", String.valueOf(home.budgetSpent), web + "/tools/budget"));
        items.add(stat("checklist", "Tasks", home.tasksDone + "/" + home.tasksTotal, web + "/tools/checklist"));
        items.add(stat("guests", "Guests", home.guestsConfirmed + "/" + home.guestsTotal, web + "/tools/guests"));
        JsonObject card = new JsonObject();
        card.add("items", items);
        return card;
    }

    private static JsonObject stat(String type, String title, String value, String url) {
        JsonObject stat = new JsonObject();
        stat.addProperty("type", type);
        stat.addProperty("title", title);
        stat.addProperty("value", value);
        stat.addProperty("url", url);
        return stat;
    }

    private static JsonObject team(Home home, String web) {
        JsonArray items = new JsonArray();
        int hired = 0;
        for (TeamCategory c : home.team.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", c.vendor != null ? c.vendor : c.name);
            item.addProperty("categoryId", c.id);
            item.addProperty("categoryDescription", c.name);
            item.addProperty("categoryUrl", web + "/vendors/" + c.id);
            item.addProperty("categoryUrlTools", web + "/tools/vendors/" + c.id);
            item.addProperty("canAdd", c.vendor == null);
            item.addProperty("numFavorites", c.vendor == null ? 0 : 1);
            items.add(item);
            if (c.vendor != null) {
                hired++;
            }
        }
        JsonObject button = new JsonObject();
        button.addProperty("title", "See all vendors");
        button.addProperty("url", web + "/tools/vendors");
        JsonObject team = new JsonObject();
        team.addProperty("title", "Your vendor team");
        team.addProperty("hiredVendors", String.valueOf(hired));
        team.addProperty("totalVendors", String.valueOf(home.team.size()));
        team.add("button", button);
        team.add("items", items);
        return team;
    }
}
