/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the home
 * dashboard's calls (tools/main and the cards' tools/home/..., the pictures of the profile and the
 * vendor search), for the account of the session cookie. Each account's home data (its vendor
 * team, tasks, offers, saved dresses, answers and reviews) is kept in the Store, starting from a
 * first team, tasks and offers; the countdown, welcome, cards and counts are computed from it and
 * from the account, and the calls change it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /** A task of the couple's checklist; due is its due date, or null. */
    static final class Task {
        final int id;
        final String name;
        final String category;
        final java.time.LocalDate due;
        boolean done;

        Task(int id, String name, String category, java.time.LocalDate due) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.due = due;
        }
    }

    /** A vendor's offer for the couple; once claimed, its coupon is theirs. */
    static final class Deal {
        final int id;
        final String vendor;
        final String title;
        final String coupon;
        boolean claimed;

        Deal(int id, String vendor, String title, String coupon) {
            this.id = id;
            this.vendor = vendor;
            this.title = title;
            this.coupon = coupon;
        }
    }

    /** A vendor of the catalogue the cards suggest: its category and its rating out of 100. */
    static final class Vendor {
        final String id;
        final String categoryId;
        final String name;
        final String city;
        final float rating;
        final int reviews;

        Vendor(String id, String categoryId, String name, String city, float rating, int reviews) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.city = city;
            this.rating = rating;
            this.reviews = reviews;
        }
    }

    /** The vendors the cards suggest and the vendor search finds. */
    static final List<Vendor> CATALOGUE = List.of(
            new Vendor("101", "1", "Hacienda Los Olivos", "Puebla", 96, 120),
            new Vendor("102", "1", "Jardin Bugambilia", "Cuernavaca", 88, 45),
            new Vendor("201", "2", "Luz de Tarde Fotografia", "Puebla", 92, 64),
            new Vendor("202", "2", "Estudio Candela", "Queretaro", 84, 12),
            new Vendor("301", "3", "Banquetes Marisol", "Puebla", 90, 80),
            new Vendor("302", "3", "La Mesa Larga", "Cholula", 78, 9));

    /** An account's home data. */
    static final class Home {
        final Map<String, TeamCategory> team = new LinkedHashMap<>();
        final List<Task> tasks = new ArrayList<>();
        final List<Deal> deals = new ArrayList<>();
        final Set<String> reviewed = new HashSet<>();
        final Set<String> favorites = new HashSet<>();
        final List<String> dresses = new ArrayList<>();
        int budgetSpent;
        String reviewAppAnswer;
        boolean guestLayerLater;
        String partnerAvatarUrl;

        Home() {
            team.put("1", new TeamCategory("1", "Wedding venues"));
            team.put("2", new TeamCategory("2", "Photographers"));
            team.put("3", new TeamCategory("3", "Catering"));
            tasks.add(new Task(1, "Set the budget", "budget", null));
            tasks.add(new Task(2, "Book the venue", "venues", null));
            tasks.add(new Task(3, "Make the guest list", "guests", null));
            tasks.add(new Task(4, "Choose the photographer", "photographers", null));
            deals.add(new Deal(11, "Hacienda Los Olivos", "10% off the venue", "OLIVOS10"));
            deals.add(new Deal(12, "Luz de Tarde Fotografia", "A free engagement shoot", "LUZ-SESION"));
            dresses.add("d1");
            dresses.add("d2");
        }

        int tasksDone() {
            return (int) tasks.stream().filter(t -> t.done).count();
        }

        long unclaimedDeals() {
            return deals.stream().filter(d -> !d.claimed).count();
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
        routes.api("GET", "/tools/home/tasks", this::tasks);
        routes.api("PUT", "/tools/home/tasks", this::updateTask);
        routes.api("GET", "/tools/home/guestList", this::guestList);
        routes.api("GET", "/tools/home/deals", this::deals);
        routes.api("POST", "/tools/home/deals", this::requestDeals);
        routes.api("GET", "/tools/home/deals/count", this::dealsCount);
        routes.api("GET", "/tools/home/registry", this::registry);
        routes.api("GET", "/tools/home/website", this::website);
        routes.api("GET", "/tools/home/dresses", this::dresses);
        routes.api("GET", "/tools/home/shop", this::shop);
        routes.api("GET", "/tools/home/keepSearching", this::keepSearching);
        routes.api("GET", "/tools/home/recommendedVendors", this::recommendedVendors);
        routes.api("GET", "/tools/home/reviewVendor", this::reviewVendor);
        routes.api("GET", "/tools/home/reviewApp", this::reviewApp);
        routes.api("POST", "/tools/home/reviewApp", this::answerReviewApp);
        routes.api("GET", "/tools/home/guestsApp", this::guestsApp);
        routes.api("GET", "/tools/home/shareRealWedding", this::shareRealWedding);
        routes.api("GET", "/tools/home/contest", this::contest);
        routes.api("POST", "/tools/home/profile/cover", this::uploadCover);
        routes.api("POST", "/tools/home/profile/avatar", this::uploadAvatar);
        routes.api("GET", "/tools/home/vendorSearch", this::searchVendors);
        routes.api("POST", "/tools/home/vendorSearch", this::addVendor);
        routes.api("GET", "/tools/guestLayer", this::guestLayer);
        routes.api("PUT", "/tools/guestLayer", this::saveGuestLayer);
        routes.api("GET", "/tools/showGuestLayerLater", this::showGuestLayerLater);
    }

    private Home home(Store.Account account) {
        return store.homes.computeIfAbsent(account.id, id -> new Home());
    }

    /**
     * GET tools/main: the user, the wedding date (epoch seconds, UTC), the avatars, the cards and the
     * page's trackingInfo.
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
        JsonObject main = new JsonObject();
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
                info.add("avatarPartner", avatar(0, a.partnerName, home.partnerAvatarUrl, "#7B0C3E"));
            }
            info.addProperty("venueName", a.venueName);
            info.addProperty("showGuestLayer", a.weddingDate == null && !home.guestLayerLater);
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
            preloaded.add("toolsStats", toolsStatsCard(home, guests(a), web));
            cards.add(preloaded);
            JsonObject team = new JsonObject();
            team.add("vendorsManager", team(home, web));
            cards.add(team);
            sections.addAll(cardsOf(a, home));
            if (home.unclaimedDeals() > 0) {
                main.add("dealsLayer", dealsLayer(home, web));
            }
            main.add("menu", menu(a, web));
            if (a.weddingDate == null && !"1".equals(call.param("promotedWWSLayerClosed"))) {
                main.add("whatsNewLayer", websiteLayer(web));
            }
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
        main.add("sections", sectionList);
        // the page the home stands for, as analytics and the concierge check read it
        JsonObject tracking = new JsonObject();
        tracking.addProperty("title", a == null ? "Home" : info.get("titleString").getAsString());
        tracking.addProperty("path", a == null ? "/home" : "/tools/home");
        tracking.addProperty("url", web + tracking.get("path").getAsString());
        tracking.addProperty("reduced", a == null ? "home" : "tools-home");
        main.add("trackingInfo", tracking);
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
        envelope.add("response", toolsStatsCard(home(session.account), guests(session.account), call.webOrigin(domain)));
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

    private static JsonObject toolsStatsCard(Home home, int[] guests, String web) {
        long hired = home.team.values().stream().filter(c -> c.vendor != null).count();
        JsonArray items = new JsonArray();
        items.add(stat("vendors", "Vendors", hired + "/" + home.team.size(), web + "/tools/vendors"));
        items.add(stat("budget", "Budget", String.valueOf(home.budgetSpent), web + "/tools/budget"));
        items.add(stat("checklist", "Tasks", home.tasksDone() + "/" + home.tasks.size(), web + "/tools/checklist"));
        items.add(stat("guests", "Guests", guests[1] + "/" + guests[0], web + "/tools/guests.php"));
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

    /** The cards after the tools and the team, in their order, by what the account has. */
    private List<String> cardsOf(Store.Account a, Home home) {
        List<String> keys = new ArrayList<>();
        keys.add("tasks");
        keys.add("guestList");
        if (home.unclaimedDeals() > 0) {
            keys.add("deals");
        }
        keys.add("website");
        if (home.team.values().stream().anyMatch(c -> c.vendor == null)) {
            keys.add("keepSearching");
        }
        if (a.venueName == null || a.venueName.isEmpty()) {
            keys.add("venueRecommendations");
        }
        keys.add("registry");
        keys.add("myDresses");
        keys.add("shop");
        if (home.team.values().stream().anyMatch(c -> c.vendor != null && !home.reviewed.contains(c.id))) {
            keys.add("reviewVendor");
        }
        if (home.reviewAppAnswer == null) {
            keys.add("reviewCard");
        }
        keys.add("downloadGuestApp");
        if (a.weddingDate != null && a.weddingDate.isBefore(java.time.LocalDate.now())) {
            keys.add("shareRealWedding");
        }
        return keys;
    }

    /**
     * The guest list's counts at the wedding: invited, attending and seated; while the list is empty
     * the profile's estimate stands for the invited.
     */
    private int[] guests(Store.Account a) {
        GuestListEndpoints.GuestBook book = store.guestBooks.get(a.id);
        int[] counts = {0, 0, 0};
        if (book == null || book.guests.isEmpty()) {
            counts[0] = a.numGuests == null ? 0 : a.numGuests;
            return counts;
        }
        int wedding = book.wedding().id;
        for (GuestListEndpoints.Guest guest : book.guests.values()) {
            Integer status = guest.status.get(wedding);
            if (status != null) {
                counts[0]++;
                counts[1] += status == GuestListEndpoints.ATTENDING ? 1 : 0;
                counts[2] += guest.tableOf.containsKey(wedding) ? 1 : 0;
            }
        }
        return counts;
    }

    /** The session's account and its home, or null with the answer to give instead. */
    private Object[] signedIn(Call call) {
        Store.Session session = store.session(call);
        return session == null ? null : new Object[] {session.account, home(session.account)};
    }

    private static Answer card(JsonObject card) {
        JsonObject envelope = new JsonObject();
        envelope.add("response", card);
        return Answer.ok(envelope);
    }

    private static Answer notSignedIn() {
        return Answer.error(401, null, "Not signed in");
    }

    private static JsonObject link(String title, String url) {
        JsonObject link = new JsonObject();
        link.addProperty("title", title);
        link.addProperty("url", url);
        return link;
    }

    private static JsonObject status(String status) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        return json;
    }

    /** The account menu: the couple's sections (the tools in a sub-menu) and the log-out link. */
    private JsonObject menu(Store.Account a, String web) {
        JsonArray tools = new JsonArray();
        tools.add(menuItem("Budget", web + "/tools/budget", null));
        tools.add(menuItem("Wedding website", web + "/tools/website", null));
        JsonArray children = new JsonArray();
        children.add(menuItem("My profile", web + "/tools/editFront", null));
        children.add(menuItem("My tools", web + "/tools", tools));
        JsonObject section = new JsonObject();
        section.addProperty("title", a.partnerName == null ? a.name : a.name + " & " + a.partnerName);
        section.add("children", children);
        JsonArray items = new JsonArray();
        items.add(section);
        JsonObject menu = new JsonObject();
        menu.add("items", items);
        menu.add("logoutButton", menuItem("Log out", web + "/users-logout.php", null));
        return menu;
    }

    private static JsonObject menuItem(String title, String url, JsonArray submenu) {
        JsonObject item = link(title, url);
        item.addProperty("icon", "");
        item.addProperty("badge", 0);
        item.add("submenu", submenu);
        return item;
    }

    /** The wizard that leads to creating the wedding website, until the couple closes it. */
    private static JsonObject websiteLayer(String web) {
        JsonObject link = link("Start", web + "/tools/website");
        JsonObject item = new JsonObject();
        item.addProperty("name", "Pick a design");
        item.addProperty("layout", 2);
        item.addProperty("thumbDesktop", web + "/images/website-desktop.jpg");
        item.addProperty("thumbMobile", web + "/images/website-mobile.jpg");
        item.add("link", link);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject carousel = new JsonObject();
        carousel.addProperty("title", "Three steps to your website");
        carousel.add("items", items);
        JsonObject layer = new JsonObject();
        layer.addProperty("title", "Create your wedding website");
        layer.addProperty("subtitle", "Share your day with your guests");
        layer.add("carousel", carousel);
        layer.add("button", link("Create my website", web + "/tools/website"));
        return layer;
    }

    /** The special offers layer: the deals not claimed yet. */
    private static JsonObject dealsLayer(Home home, String web) {
        JsonArray items = new JsonArray();
        home.deals.stream().filter(d -> !d.claimed).forEach(d -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(d.id));
            item.addProperty("name", d.vendor);
            item.addProperty("title", d.title);
            item.addProperty("description", d.vendor);
            item.addProperty("image", web + "/deals/" + d.id + ".jpg");
            item.addProperty("isNew", true);
            items.add(item);
        });
        JsonObject layer = new JsonObject();
        layer.add("items", items);
        layer.add("link", link("See all offers", web + "/tools/deals"));
        return layer;
    }

    /** GET tools/home/tasks: the next tasks not done (three at most) and the count done. */
    Answer tasks(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Home home = (Home) user[1];
        String web = call.webOrigin(domain);
        JsonArray tasks = new JsonArray();
        home.tasks.stream().filter(t -> !t.done).limit(3).forEach(t -> {
            JsonObject task = new JsonObject();
            task.addProperty("id", t.id);
            task.addProperty("name", t.name);
            task.addProperty("category", t.category);
            task.addProperty("dueDate", t.due == null ? 0 : t.due.atStartOfDay().toEpochSecond(ZoneOffset.UTC));
            task.addProperty("expired", t.due != null && t.due.isBefore(java.time.LocalDate.now()));
            task.addProperty("completed", t.done);
            task.addProperty("url", web + "/tools/checklist?task=" + t.id);
            tasks.add(task);
        });
        JsonObject card = new JsonObject();
        card.addProperty("title", "Your checklist");
        card.addProperty("buttonText", "See the checklist");
        card.addProperty("eventId", "checklist");
        card.addProperty("total", home.tasks.size());
        card.addProperty("done", home.tasksDone());
        card.add("link", link("Checklist", web + "/tools/checklist"));
        card.add("tasks", tasks);
        return card(card);
    }

    /** PUT tools/home/tasks {id, completed}: the task done (or not). */
    Answer updateTask(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        String id = call.param("id");
        Task task = ((Home) user[1]).tasks.stream().filter(t -> String.valueOf(t.id).equals(id)).findFirst().orElse(null);
        if (task == null) {
            return Answer.ok(status("error"));
        }
        task.done = Boolean.parseBoolean(call.param("completed"));
        return Answer.ok(status("ok"));
    }

    /** GET tools/home/guestList: the guests, those attending and those seated. */
    Answer guestList(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Store.Account a = (Store.Account) user[0];
        String web = call.webOrigin(domain);
        JsonArray counts = new JsonArray();
        int[] guests = guests(a);
        counts.add(count("guests", "Guests", guests[0]));
        counts.add(count("attending", "Attending", guests[1]));
        counts.add(count("seated", "Seated", guests[2]));
        JsonObject card = new JsonObject();
        card.addProperty("title", "Your guests");
        card.addProperty("description", guests[0] == 0 ? "Start your guest list" : guests[0] + " guests invited");
        card.addProperty("defaultImageUrl", web + "/images/guests.jpg");
        card.addProperty("buttonText", "See the guest list");
        card.add("link", link("Guest list", web + "/tools/guests.php"));
        card.add("counts", counts);
        return card(card);
    }

    private static JsonObject count(String type, String label, int value) {
        JsonObject count = new JsonObject();
        count.addProperty("type", type);
        count.addProperty("label", label);
        count.addProperty("count", value);
        return count;
    }

    /** GET tools/home/deals: the offers, with the coupons of those claimed. */
    Answer deals(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Home home = (Home) user[1];
        String web = call.webOrigin(domain);
        JsonArray items = new JsonArray();
        home.deals.forEach(d -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", d.id);
            item.addProperty("title", d.title);
            item.addProperty("description", d.vendor);
            item.addProperty("imageUrl", web + "/deals/" + d.id + ".jpg");
            item.addProperty("coupon", d.coupon);
            item.addProperty("claimed", d.claimed);
            items.add(item);
        });
        JsonObject card = new JsonObject();
        card.addProperty("title", "Offers for you");
        card.addProperty("description", home.unclaimedDeals() + " offers to claim");
        card.addProperty("subtitle", "See all offers");
        card.add("link", link("Offers", web + "/tools/deals"));
        card.add("items", items);
        return card(card);
    }

    /** POST tools/home/deals {ids}: claims the deals of those ids. */
    Answer requestDeals(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Set<Integer> ids = new HashSet<>();
        if (call.json.has("ids") && call.json.get("ids").isJsonArray()) {
            call.json.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsInt()));
        }
        Home home = (Home) user[1];
        boolean any = false;
        for (Deal deal : home.deals) {
            if (ids.contains(deal.id)) {
                deal.claimed = true;
                any = true;
            }
        }
        return Answer.ok(status(any ? "ok" : "error"));
    }

    /** GET tools/home/deals/count: the offers not claimed yet. */
    Answer dealsCount(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject count = new JsonObject();
        count.addProperty("count", ((Home) user[1]).unclaimedDeals());
        return card(count);
    }

    /** GET tools/home/registry: the couple's gift registry. */
    Answer registry(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Store.Account a = (Store.Account) user[0];
        String web = call.webOrigin(domain);
        JsonObject card = new JsonObject();
        card.addProperty("title", "Your gift registry");
        card.addProperty("text", "Share the gifts you wish for with your guests");
        card.addProperty("fullImageUrl", web + "/images/registry.jpg");
        card.addProperty("buttonText", "Open the registry");
        card.addProperty("vendorName", "Wellavik Registry");
        card.add("link", link("Registry", web + "/registry/" + a.id));
        return card(card);
    }

    /** GET tools/home/website: the couple's website, published once they have a wedding date. */
    Answer website(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Store.Account a = (Store.Account) user[0];
        String web = call.webOrigin(domain);
        boolean created = a.weddingDate != null;
        String url = web + "/wedding/" + a.id;
        JsonObject card = new JsonObject();
        card.addProperty("type", created ? "step2" : "step0");
        card.addProperty("layout", 2);
        card.addProperty("title", "Your wedding website");
        card.addProperty("description", created ? "Your website is published" : "Create your wedding website");
        card.add("link", link(created ? url : "Create your website", created ? url : web + "/tools/website"));
        card.add("editLink", link("Edit", web + "/tools/website"));
        card.add("shareLink", link("Share", web + "/tools/website/share"));
        card.addProperty("thumbDesktop", web + "/images/website-desktop.jpg");
        card.addProperty("thumbMobile", web + "/images/website-mobile.jpg");
        return card(card);
    }

    /** GET tools/home/dresses: the dresses the couple saved. */
    Answer dresses(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Home home = (Home) user[1];
        String web = call.webOrigin(domain);
        JsonArray items = new JsonArray();
        home.dresses.forEach(id -> {
            JsonObject dress = new JsonObject();
            dress.addProperty("id", id);
            dress.addProperty("imageUrl", web + "/dresses/" + id + ".jpg");
            dress.addProperty("url", web + "/dresses/" + id);
            items.add(dress);
        });
        JsonObject card = new JsonObject();
        card.addProperty("title", "Your dresses");
        card.addProperty("label", "Saved dresses");
        card.addProperty("count", home.dresses.size());
        card.add("link", link("Dresses", web + "/dresses"));
        card.add("items", items);
        return card(card);
    }

    /** GET tools/home/shop: the shop, for the couple. */
    Answer shop(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Store.Account a = (Store.Account) user[0];
        String web = call.webOrigin(domain);
        JsonObject card = new JsonObject();
        card.addProperty("title", "Wedding shop");
        card.addProperty("text", (a.name == null ? "" : a.name + ", ") + "find the details for your day");
        card.addProperty("defaultImageUrl", web + "/images/shop.jpg");
        card.addProperty("buttonText", "Go to the shop");
        card.add("link", link("Shop", web + "/shop"));
        return card(card);
    }

    private static JsonObject vendor(Vendor v, String web) {
        JsonObject vendor = new JsonObject();
        vendor.addProperty("id", v.id);
        vendor.addProperty("name", v.name);
        vendor.addProperty("imageUrl", web + "/vendors/" + v.id + ".jpg");
        vendor.addProperty("label", v.city);
        vendor.addProperty("rating", v.rating);
        vendor.addProperty("reviewCount", v.reviews);
        vendor.addProperty("url", web + "/vendors/" + v.categoryId + "/" + v.id);
        return vendor;
    }

    private static JsonArray vendorsOf(String categoryId, String web) {
        JsonArray vendors = new JsonArray();
        CATALOGUE.stream().filter(v -> v.categoryId.equals(categoryId)).forEach(v -> vendors.add(vendor(v, web)));
        return vendors;
    }

    /**
     * GET tools/home/keepSearching[?categoryId]: the team's categories without a vendor, in the
     * couple's city, and the catalogue's vendors of the one asked for (else the first).
     */
    Answer keepSearching(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Store.Account a = (Store.Account) user[0];
        Home home = (Home) user[1];
        String web = call.webOrigin(domain);
        JsonArray categories = new JsonArray();
        String first = null;
        for (TeamCategory c : home.team.values()) {
            if (c.vendor != null) {
                continue;
            }
            first = first == null ? c.id : first;
            JsonObject category = new JsonObject();
            category.addProperty("id", c.id);
            category.addProperty("name", c.name);
            category.addProperty("title", c.name);
            category.addProperty("regionId", a.regionId);
            category.addProperty("regionName", a.regionDesc);
            category.addProperty("url", web + "/vendors/" + c.id);
            categories.add(category);
        }
        String asked = call.param("categoryId");
        JsonObject card = new JsonObject();
        card.addProperty("title", "Keep searching");
        card.add("link", link("Vendors", web + "/vendors"));
        card.add("categories", categories);
        card.add("vendors", vendorsOf(asked != null ? asked : first == null ? "" : first, web));
        return card(card);
    }

    /** GET tools/home/recommendedVendors[?categoryId]: the team's categories and their vendors. */
    Answer recommendedVendors(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Home home = (Home) user[1];
        String web = call.webOrigin(domain);
        JsonArray filters = new JsonArray();
        home.team.values().forEach(c -> {
            JsonObject filter = new JsonObject();
            filter.addProperty("key", "category");
            filter.addProperty("value", c.id);
            filter.addProperty("label", c.name);
            filters.add(filter);
        });
        String asked = call.param("categoryId");
        JsonObject card = new JsonObject();
        card.addProperty("title", "Recommended for you");
        card.add("link", link("Vendors", web + "/vendors"));
        card.add("filters", filters);
        card.add("vendors", vendorsOf(asked != null ? asked : "1", web));
        return card(card);
    }

    /** GET tools/home/reviewVendor: the next hired vendor not reviewed. */
    Answer reviewVendor(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Home home = (Home) user[1];
        String web = call.webOrigin(domain);
        TeamCategory next = home.team.values().stream()
                .filter(c -> c.vendor != null && !home.reviewed.contains(c.id)).findFirst().orElse(null);
        if (next == null) {
            return Answer.error(404, null, "No vendor to review");
        }
        long hired = home.team.values().stream().filter(c -> c.vendor != null).count();
        JsonObject card = new JsonObject();
        card.addProperty("title", "Review your vendors");
        card.addProperty("subtitle", "%d of %d reviewed");
        card.addProperty("count", home.reviewed.size());
        card.addProperty("total", hired);
        card.addProperty("question", "How would you rate");
        card.addProperty("vendorName", next.vendor);
        card.addProperty("buttonText", "Write a review");
        card.addProperty("rateUrl", web + "/tools/reviews/" + next.id + "?rating=");
        card.add("link", link("Reviews", web + "/tools/reviews"));
        return card(card);
    }

    /** GET tools/home/reviewApp: the question, until the couple answered it. */
    Answer reviewApp(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        if (((Home) user[1]).reviewAppAnswer != null) {
            return card(new JsonObject());
        }
        JsonObject card = new JsonObject();
        card.addProperty("title", "Do you like the app?");
        card.addProperty("cardTitle", "Tell us");
        card.addProperty("cardText", "Your answer helps us make it better");
        card.add("primaryLink", link("Yes", null));
        card.add("secondaryLink", link("Not really", null));
        return card(card);
    }

    /** POST tools/home/reviewApp {answer}: keeps the couple's answer. */
    Answer answerReviewApp(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        String answer = call.param("answer");
        if (answer == null) {
            return Answer.error(400, null, "No answer");
        }
        ((Home) user[1]).reviewAppAnswer = answer;
        return Answer.ok(status("ok"));
    }

    /** GET tools/home/guestsApp?installed: the invitation to the guests' app, or who joined it. */
    Answer guestsApp(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        String web = call.webOrigin(domain);
        boolean installed = "1".equals(call.param("installed"));
        JsonObject card = new JsonObject();
        card.addProperty("title", "Your guests' app");
        card.addProperty("heading", installed ? guests((Store.Account) user[0])[1] + " guests joined" : "");
        card.addProperty("text", "Share photos and news with your guests");
        card.addProperty("defaultImageUrl", web + "/images/guests-app.png");
        card.addProperty("buttonText", installed ? "Open the app" : "Get the app");
        card.add("link", link("Guests app", web + "/guests-app"));
        card.add("guests", new JsonArray());
        return card(card);
    }

    /** GET tools/home/shareRealWedding: for a couple whose wedding day has passed. */
    Answer shareRealWedding(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Store.Account a = (Store.Account) user[0];
        String web = call.webOrigin(domain);
        JsonObject card = new JsonObject();
        card.addProperty("title", "Share your wedding");
        card.addProperty("text", "Tell other couples how your day went");
        card.addProperty("defaultImageUrl", a.coverUrl != null ? a.coverUrl : web + "/images/real-wedding.jpg");
        card.addProperty("buttonText", "Share it");
        card.add("link", link("Real weddings", web + "/real-weddings/new"));
        return card(card);
    }

    /** GET tools/home/contest: the couples' draw, joined once the team has a vendor. */
    Answer contest(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Home home = (Home) user[1];
        JsonObject card = new JsonObject();
        card.addProperty("title", "The couples' draw");
        card.addProperty("text", "Hire a vendor to take part");
        card.addProperty("joined", home.team.values().stream().anyMatch(c -> c.vendor != null));
        card.add("link", link("Draw", call.webOrigin(domain) + "/contest"));
        return card(card);
    }

    /** POST tools/home/profile/cover (file): keeps the picture as the account's cover. */
    Answer uploadCover(Call call) {
        Store.Session session = store.session(call);
        Call.Upload file = call.uploads.get("file");
        if (session == null) {
            return notSignedIn();
        }
        if (file == null) {
            return Answer.error(400, null, "No picture");
        }
        session.account.coverUrl = call.origin() + "/uploads/" + store.savePicture(file.contentType, file.bytes);
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", session.account.coverUrl);
        return card(image);
    }

    /** POST tools/home/profile/avatar (file, type owner or partner): keeps the picture as that avatar. */
    Answer uploadAvatar(Call call) {
        Store.Session session = store.session(call);
        Call.Upload file = call.uploads.get("file");
        if (session == null) {
            return notSignedIn();
        }
        if (file == null) {
            return Answer.error(400, null, "No picture");
        }
        String url = call.origin() + "/uploads/" + store.savePicture(file.contentType, file.bytes);
        if ("partner".equals(call.param("type"))) {
            home(session.account).partnerAvatarUrl = url;
        } else {
            session.account.avatarUrl = url;
        }
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", url);
        return card(image);
    }

    /** GET tools/home/vendorSearch?text&categoryId: the catalogue's vendors of the category by name. */
    Answer searchVendors(Call call) {
        if (store.session(call) == null) {
            return notSignedIn();
        }
        String text = call.param("text") == null ? "" : call.param("text").toLowerCase(java.util.Locale.ROOT);
        String category = call.param("categoryId");
        JsonArray items = new JsonArray();
        CATALOGUE.stream()
                .filter(v -> (category == null || v.categoryId.equals(category)) && v.name.toLowerCase(java.util.Locale.ROOT).contains(text))
                .forEach(v -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("idEmpresa", v.id);
                    item.addProperty("nombreEmpresa", v.name);
                    item.addProperty("nombrePoblacion", v.city);
                    items.add(item);
                });
        JsonObject results = new JsonObject();
        results.add("items", items);
        results.add("bottomLink", link("Add your vendor", call.webOrigin(domain) + "/tools/vendors/new"));
        JsonObject answer = status("ok");
        answer.add("results", results);
        return Answer.ok(answer);
    }

    /** POST tools/home/vendorSearch (vendorId, categoryId, favorite): hires the vendor in the team. */
    Answer addVendor(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Home home = (Home) user[1];
        Vendor vendor = CATALOGUE.stream().filter(v -> v.id.equals(call.param("vendorId"))).findFirst().orElse(null);
        TeamCategory category = home.team.get(call.param("categoryId"));
        if (vendor == null || category == null) {
            return Answer.ok(status("error"));
        }
        category.vendor = vendor.name;
        if ("1".equals(call.param("favorite"))) {
            home.favorites.add(vendor.id);
        }
        JsonObject answer = status("ok");
        answer.addProperty("url", call.webOrigin(domain) + "/tools/vendors/" + category.id);
        return Answer.ok(answer);
    }

    /** GET tools/guestLayer: the wedding date (epoch seconds, UTC), country, city and phone. */
    Answer guestLayer(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        Store.Account a = (Store.Account) user[0];
        JsonObject info = new JsonObject();
        if (a.weddingDate != null) {
            info.addProperty("weddingDate", a.weddingDate.atStartOfDay().toEpochSecond(ZoneOffset.UTC));
        }
        info.addProperty("countryId", a.countryId);
        info.addProperty("cityId", a.cityId);
        info.addProperty("cityDesc", a.cityDesc);
        info.addProperty("phone", a.phoneNumber);
        return card(info);
    }

    /** PUT tools/guestLayer: stores the wedding date (epoch seconds), the city and the phone. */
    Answer saveGuestLayer(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        String date = call.param("weddingDate");
        String city = call.param("cityId");
        if (date == null || city == null) {
            return Answer.error(400, null, "The wedding date and the city are required");
        }
        Store.Account a = (Store.Account) user[0];
        a.weddingDate = java.time.Instant.ofEpochSecond(Long.parseLong(date)).atZone(ZoneOffset.UTC).toLocalDate();
        if (!city.equals(a.cityId)) {
            a.cityId = city;
            a.cityDesc = cityName(city);
        }
        if (call.param("phone") != null) {
            a.phoneNumber = call.param("phone");
        }
        return Answer.ok(status("ok"));
    }

    /** GET tools/showGuestLayerLater: the layer is not asked for again. */
    Answer showGuestLayerLater(Call call) {
        Object[] user = signedIn(call);
        if (user == null) {
            return notSignedIn();
        }
        ((Home) user[1]).guestLayerLater = true;
        return Answer.ok(status("ok"));
    }

    /** The name of the city with that id in the server's list (stubs/server/cities.tsv), or null. */
    private static String cityName(String id) {
        try (java.io.InputStream in = HomeEndpoints.class.getResourceAsStream("/cities.tsv")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).lines()
                    .map(line -> line.split("\t")).filter(city -> city.length > 2 && city[1].equals(id))
                    .map(city -> city[2]).findFirst().orElse(null);
        } catch (IOException e) {
            return null;
        }
    }
}
