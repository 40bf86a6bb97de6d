/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the vendor
 * directory's calls (categories, suggestions, vendor lists with their filters and counts, cities,
 * favourites, the hub's messages, and the expanded filters with their browser). The directory is
 * the catalogue of HomeEndpoints with each vendor's price band and services, placed in the cities of
 * cities.tsv; categories are groups of the catalogue's sectors. Favourites are the account's (the
 * same set the home's vendor search marks), and the hub's messages are the account's conversations
 * with vendors, starting with one a vendor of its favourites or of the catalogue sent. Every list,
 * count and suggestion is computed from the directory and the call's parameters.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class VendorsEndpoints {

    /** A sector (category) of the directory and the group it belongs to. */
    static final class Sector {
        final String id;
        final String groupId;
        final String title;

        Sector(String id, String groupId, String title) {
            this.id = id;
            this.groupId = groupId;
            this.title = title;
        }
    }

    /** A vendor of the directory: the catalogue's vendor, its price band, services and place. */
    static final class Listing {
        final HomeEndpoints.Vendor vendor;
        final String price;
        final List<String> services;
        String townId;
        String regionId;
        String regionName;

        Listing(HomeEndpoints.Vendor vendor, String price, String... services) {
            this.vendor = vendor;
            this.price = price;
            this.services = Arrays.asList(services);
        }
    }

    static final Map<String, String> GROUPS = Map.of("g1", "Ceremony and reception", "g2", "Photo and video");
    static final List<Sector> SECTORS = List.of(
            new Sector("1", "g1", "Wedding venues"),
            new Sector("3", "g1", "Catering"),
            new Sector("2", "g2", "Photographers"));
    static final Map<String, String> PRICES = linked("1", "Budget", "2", "Mid-range", "3", "Premium");
    static final Map<String, String> SERVICES = linked("outdoor", "Outdoor space", "parking", "Parking",
            "video", "Video", "drone", "Drone shots", "tasting", "Tasting menu", "vegan", "Vegan menu");
    static final int PAGE_SIZE = 10;

    private final Store store;
    private final String domain;
    private final List<String[]> cities;
    private final List<Listing> listings = new ArrayList<>();
    /** The account's conversations with vendors: vendor id, last text, whether it awaits an answer. */
    private final Map<Integer, List<String[]>> messages = new HashMap<>();

    VendorsEndpoints(Store store, String domain) throws IOException {
        this.store = store;
        this.domain = domain;
        try (InputStream in = VendorsEndpoints.class.getResourceAsStream("/cities.tsv")) {
            cities = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> !line.isBlank() && !line.startsWith("#"))
                    .map(line -> line.split("\t"))
                    .collect(Collectors.toList());
        }
        String[][] traits = {{"101", "3", "outdoor", "parking"}, {"102", "2", "outdoor"}, {"201", "2", "video", "drone"},
                {"202", "1", "video"}, {"301", "2", "tasting", "vegan"}, {"302", "1", "tasting"}};
        for (String[] t : traits) {
            HomeEndpoints.Vendor v = HomeEndpoints.CATALOGUE.stream().filter(c -> c.id.equals(t[0])).findFirst().orElseThrow();
            Listing listing = new Listing(v, t[1], Arrays.copyOfRange(t, 2, t.length));
            cities.stream().filter(c -> plain(c[2]).equals(plain(v.city))).findFirst().ifPresent(c -> {
                listing.townId = c[1];
                listing.regionId = c[3];
                listing.regionName = c[4];
            });
            listings.add(listing);
        }
    }

    void register(HomeEndpoints.Routes routes) {
        routes.api("GET", "/categories", this::categories);
        routes.api("GET", "/suggestions", this::suggestions);
        routes.api("GET", "/vendors/search", this::search);
        routes.api("GET", "/cities", this::cities);
        routes.api("GET", "/filters", this::filterGroups);
        routes.api("GET", "/vendors/messages", this::messages);
        routes.api("GET", "/favourites", this::favourites);
        routes.api("GET", "/vendors/filters/expanded", this::expandedFilters);
        routes.api("GET", "/vendors/filters/browse", this::browse);
        // POST vendors/{id}: one route a vendor of the directory.
        listings.forEach(l -> routes.api("POST", "/vendors/" + l.vendor.id, this::toggleFavourite));
    }

    /**
     * GET categories: {"response": [{id, groupId, title, thumb, subCategories: [{groupId, sectorId,
     * title}]}]}, each group with its sectors.
     */
    Answer categories(Call call) {
        String web = call.webOrigin(domain);
        JsonArray groups = new JsonArray();
        GROUPS.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(group -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", group.getKey());
            item.addProperty("groupId", group.getKey());
            item.addProperty("title", group.getValue());
            item.addProperty("thumb", web + "/images/categories/" + group.getKey() + ".jpg");
            JsonArray subs = new JsonArray();
            SECTORS.stream().filter(s -> s.groupId.equals(group.getKey())).forEach(s -> {
                JsonObject sub = new JsonObject();
                sub.addProperty("groupId", s.groupId);
                sub.addProperty("sectorId", s.id);
                sub.addProperty("title", s.title);
                subs.add(sub);
            });
            item.add("subCategories", subs);
            groups.add(item);
        });
        return envelope(groups, link("Vendors", web + "/vendors"));
    }

    /** GET suggestions?q=: the groups and sectors whose name contains q, as {id, display, type}. */
    Answer suggestions(Call call) {
        String q = call.param("q");
        if (q == null) {
            return Answer.error(400, null, "q is required");
        }
        String web = call.webOrigin(domain);
        JsonArray found = new JsonArray();
        GROUPS.forEach((id, title) -> {
            if (plain(title).contains(plain(q))) {
                found.add(suggest(id, title, "group", id, null, web + "/vendors/" + id));
            }
        });
        SECTORS.stream().filter(s -> plain(s.title).contains(plain(q)))
                .forEach(s -> found.add(suggest(s.id, s.title, "sector", s.groupId, s.id, web + "/vendors/" + s.groupId + "/" + s.id)));
        return envelope(found, null);
    }

    /**
     * GET vendors/search?...: a page (NumPage) of the vendors matching the query (sector, group,
     * place, name or search text, price and services, or a directory url), with the total, the
     * place and whether the search was broadened to every place when the place had none.
     */
    Answer search(Call call) {
        Map<String, List<String>> query = query(call);
        Map<String, String> link = linkQuery(first(query, "url"));
        link.forEach((key, value) -> query.putIfAbsent(key, List.of(value)));
        Predicate<Listing> place = placeFilter(query);
        Predicate<Listing> rest = filter(query, null);
        List<Listing> found = listings.stream().filter(place.and(rest)).collect(Collectors.toList());
        boolean broad = found.isEmpty() && "1".equals(first(query, "isBroadSearch"));
        if (broad) {
            found = listings.stream().filter(rest).collect(Collectors.toList());
        }
        int page = Math.max(1, intOf(first(query, "NumPage", "page"), 1));
        String web = call.webOrigin(domain);
        Store.Account account = account(call);
        JsonArray items = new JsonArray();
        found.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(l -> items.add(vendor(l, account, web)));
        JsonObject metadata = new JsonObject();
        metadata.addProperty("totalItems", found.size());
        metadata.addProperty("itemsPerPage", PAGE_SIZE);
        metadata.addProperty("numPage", page);
        metadata.addProperty("isBroadSearch", broad ? 1 : 0);
        metadata.add("location", location(query));
        metadata.addProperty("sectorId", first(query, "id_sector", "sectorId"));
        metadata.addProperty("groupId", first(query, "id_grupo", "groupId"));
        metadata.add("items", items);
        Sector sector = sector(first(query, "id_sector", "sectorId"));
        return envelope(metadata, link(sector == null ? "Vendors" : sector.title, web + "/vendors"));
    }

    /** GET cities?cityId=(country)&section=(text): the cities whose name contains the text. */
    Answer cities(Call call) {
        String country = call.param("cityId");
        String text = call.param("section");
        JsonArray found = new JsonArray();
        cities.stream()
                .filter(c -> country == null || c[0].equalsIgnoreCase(country))
                .filter(c -> text == null || plain(c[2]).contains(plain(text)))
                .forEach(c -> {
                    JsonObject city = new JsonObject();
                    city.addProperty("townId", c[1]);
                    city.addProperty("townName", c[2]);
                    city.addProperty("regionId", c[3]);
                    city.addProperty("regionName", c[4]);
                    city.addProperty("clickable", true);
                    found.add(city);
                });
        return envelope(found, null);
    }

    /**
     * GET filters?categoryId=(sector)&cityId=(town)&serviceId=(region): each group with its vendor
     * count in that place and its sectors with theirs; the sector asked for is current.
     */
    Answer filterGroups(Call call) {
        String current = call.param("categoryId");
        String town = call.param("cityId");
        String region = call.param("serviceId");
        Predicate<Listing> place = l -> (town == null || town.equals(l.townId)) && (region == null || unprefixed(region).equals(l.regionId));
        JsonArray groups = new JsonArray();
        GROUPS.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(group -> {
            JsonArray items = new JsonArray();
            int total = 0;
            for (Sector s : SECTORS) {
                if (!s.groupId.equals(group.getKey())) {
                    continue;
                }
                int count = (int) listings.stream().filter(place).filter(l -> l.vendor.categoryId.equals(s.id)).count();
                total += count;
                JsonObject item = new JsonObject();
                item.addProperty("name", s.title);
                item.addProperty("groupId", s.groupId);
                item.addProperty("sectorId", s.id);
                item.addProperty("count", count);
                item.addProperty("current", s.id.equals(current));
                items.add(item);
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", group.getValue());
            item.addProperty("groupId", group.getKey());
            item.addProperty("count", total);
            item.add("items", items);
            groups.add(item);
        });
        return envelope(groups, null);
    }

    /** POST vendors/{id} (reducedUrl, ...): the vendor goes into the account's favourites, or out. */
    Answer toggleFavourite(Call call) {
        Store.Account account = account(call);
        if (account == null) {
            return Answer.error(401, null, "Not signed in");
        }
        String id = URLDecoder.decode(call.path.substring(call.path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
        if (listings.stream().noneMatch(l -> l.vendor.id.equals(id))) {
            return Answer.error(404, null, "No such vendor");
        }
        Set<String> favourites = home(account).favorites;
        if (!favourites.remove(id)) {
            favourites.add(id);
        }
        return Answer.done();
    }

    /** GET favourites: {"response": {title, items: [{companyId, companyName, categoryName, url}]}}. */
    Answer favourites(Call call) {
        Store.Account account = account(call);
        if (account == null) {
            return Answer.error(401, null, "Not signed in");
        }
        String web = call.webOrigin(domain);
        JsonArray items = new JsonArray();
        listings.stream().filter(l -> home(account).favorites.contains(l.vendor.id)).forEach(l -> {
            JsonObject item = new JsonObject();
            item.addProperty("companyId", l.vendor.id);
            item.addProperty("companyName", l.vendor.name);
            item.addProperty("categoryName", sector(l.vendor.categoryId).title);
            item.addProperty("url", vendorUrl(l, web));
            items.add(item);
        });
        JsonObject group = new JsonObject();
        group.addProperty("title", "Your favourites");
        group.add("items", items);
        return envelope(group, null);
    }

    /**
     * GET vendors/messages: the account's conversations with vendors, newest first, and the
     * pending ones (awaiting the couple's answer) with the link to the inbox.
     */
    Answer messages(Call call) {
        Store.Account account = account(call);
        if (account == null) {
            return Answer.error(401, null, "Not signed in");
        }
        String web = call.webOrigin(domain);
        List<String[]> conversations = messages.computeIfAbsent(account.id, id -> {
            List<String[]> first = new ArrayList<>();
            String vendorId = home(account).favorites.stream().sorted().findFirst().orElse(listings.get(0).vendor.id);
            first.add(new String[]{vendorId, "Thank you for your request, when is the wedding?", "1"});
            return first;
        });
        JsonArray items = new JsonArray();
        int pending = 0;
        for (String[] c : conversations) {
            Listing l = listing(c[0]);
            JsonObject message = new JsonObject();
            message.addProperty("vendorName", l == null ? c[0] : l.vendor.name);
            message.addProperty("text", c[1]);
            message.addProperty("url", web + "/tools/messages/" + c[0]);
            items.add(message);
            pending += "1".equals(c[2]) ? 1 : 0;
        }
        JsonObject group = new JsonObject();
        group.addProperty("sectionTitle", "Your messages");
        group.add("button", link("Go to the inbox", web + "/tools/messages"));
        group.add("items", items);
        group.addProperty("hasPendingMessages", pending > 0);
        if (pending > 0) {
            JsonObject pendingMessages = new JsonObject();
            pendingMessages.addProperty("title", pending + (pending == 1 ? " vendor awaits" : " vendors await") + " your answer");
            pendingMessages.addProperty("link", web + "/tools/messages?pending=1");
            group.add("pendingMessages", pendingMessages);
        }
        return envelope(group, null);
    }

    /**
     * GET vendors/filters/expanded?...: {"response": {total, groups: [{id, title, key, options:
     * [{value, label, count}]}]}}: the price and services groups of the vendors the list's query
     * keeps; each option's count is the vendors the query keeps with that group set to the option.
     */
    Answer expandedFilters(Call call) {
        Map<String, List<String>> query = query(call);
        Predicate<Listing> place = placeFilter(query);
        long total = listings.stream().filter(place.and(filter(query, null))).count();
        JsonArray groups = new JsonArray();
        groups.add(group("price", "Price", PRICES, query, place, l -> List.of(l.price)));
        groups.add(group("services", "Services", SERVICES, query, place, l -> l.services));
        JsonObject filters = new JsonObject();
        filters.addProperty("total", total);
        filters.add("groups", groups);
        JsonObject answer = new JsonObject();
        answer.add("response", filters);
        return Answer.ok(answer);
    }

    /**
     * GET vendors/filters/browse?q=&...: the places (cities and regions), the list's sectors and
     * the vendors whose name contains q.
     */
    Answer browse(Call call) {
        String q = call.param("q");
        if (q == null) {
            return Answer.error(400, null, "q is required");
        }
        String web = call.webOrigin(domain);
        JsonArray found = new JsonArray();
        Map<String, String> places = new LinkedHashMap<>();
        cities.stream().filter(c -> plain(c[2]).contains(plain(q)) || plain(c[4]).contains(plain(q)))
                .forEach(c -> places.putIfAbsent(c[3], c[4]));
        places.forEach((regionId, name) -> found.add(entry("location", name, regionId, null)));
        SECTORS.stream().filter(s -> plain(s.title).contains(plain(q)))
                .forEach(s -> found.add(entry("url", s.title, null, web + "/vendors/" + s.groupId + "/" + s.id)));
        listings.stream().filter(l -> plain(l.vendor.name).contains(plain(q)))
                .forEach(l -> found.add(entry("detail", l.vendor.name, null, vendorUrl(l, web))));
        JsonObject answer = new JsonObject();
        answer.add("response", found);
        return Answer.ok(answer);
    }

    private JsonObject group(String key, String title, Map<String, String> labels, Map<String, List<String>> query,
            Predicate<Listing> place, Function<Listing, List<String>> values) {
        List<Listing> base = listings.stream().filter(place.and(filter(query, key))).collect(Collectors.toList());
        JsonArray options = new JsonArray();
        labels.forEach((value, label) -> {
            long count = base.stream().filter(l -> values.apply(l).contains(value)).count();
            if (count > 0 || selected(query, key).contains(value)) {
                JsonObject option = new JsonObject();
                option.addProperty("value", value);
                option.addProperty("label", label);
                option.addProperty("count", count);
                options.add(option);
            }
        });
        JsonObject group = new JsonObject();
        group.addProperty("id", key);
        group.addProperty("title", title);
        group.addProperty("key", key);
        group.add("options", options);
        return group;
    }

    /** The vendors of the query's sector or group, matching its name or search text. */
    private Predicate<Listing> categoryFilter(Map<String, List<String>> query) {
        String sector = first(query, "id_sector", "sectorId");
        String group = first(query, "id_grupo", "groupId");
        String name = first(query, "name", "search");
        return l -> (sector == null || sector.equals(l.vendor.categoryId))
                && (sector != null || group == null || SECTORS.stream().anyMatch(s -> s.id.equals(l.vendor.categoryId) && s.groupId.equals(group)))
                && (name == null || plain(l.vendor.name).contains(plain(name)));
    }

    /**
     * The query's category, price and services (one of each group's values, from the key or the
     * filtered search's arrays); skip leaves that group out.
     */
    private Predicate<Listing> filter(Map<String, List<String>> query, String skip) {
        Predicate<Listing> category = categoryFilter(query);
        List<String> prices = "price".equals(skip) ? List.of() : selected(query, "price", "prices[]");
        List<String> services = "services".equals(skip) ? List.of() : selected(query, "services", "filters[]");
        return category.and(l -> prices.isEmpty() || prices.contains(l.price))
                .and(l -> services.isEmpty() || l.services.stream().anyMatch(services::contains));
    }

    private Predicate<Listing> placeFilter(Map<String, List<String>> query) {
        String town = first(query, "id_poblacion");
        String region = first(query, "id_region", "id_provincia");
        return l -> (town == null || town.equals(l.townId)) && (region == null || unprefixed(region).equals(l.regionId));
    }

    private JsonObject location(Map<String, List<String>> query) {
        String town = first(query, "id_poblacion");
        String region = first(query, "id_region", "id_provincia");
        JsonObject location = new JsonObject();
        cities.stream().filter(c -> c[1].equals(town) || (town == null && c[3].equals(region == null ? null : unprefixed(region))))
                .findFirst().ifPresent(c -> {
                    if (town != null) {
                        location.addProperty("townId", c[1]);
                        location.addProperty("townName", c[2]);
                    }
                    location.addProperty("regionId", c[3]);
                    location.addProperty("regionName", c[4]);
                });
        return location;
    }

    private JsonObject vendor(Listing l, Store.Account account, String web) {
        Sector sector = sector(l.vendor.categoryId);
        JsonObject vendor = new JsonObject();
        vendor.addProperty("companyId", l.vendor.id);
        vendor.addProperty("companyName", l.vendor.name);
        vendor.addProperty("companySummary", sector.title + " in " + l.vendor.city + ": "
                + l.services.stream().map(SERVICES::get).collect(Collectors.joining(", ")));
        vendor.addProperty("categoryName", sector.title);
        vendor.addProperty("townName", l.vendor.city);
        vendor.addProperty("provinceName", l.regionName);
        vendor.addProperty("url", vendorUrl(l, web));
        vendor.addProperty("buttonUrl", web + "/tools/messages/new?vendor=" + l.vendor.id);
        vendor.addProperty("mainPhoto", web + "/vendors/" + l.vendor.id + ".jpg");
        JsonObject images = new JsonObject();
        JsonArray urls = new JsonArray();
        urls.add(web + "/vendors/" + l.vendor.id + ".jpg");
        images.add("urlList", urls);
        vendor.add("images", images);
        JsonObject reviews = new JsonObject();
        reviews.addProperty("showStarsInResultsList", l.vendor.reviews > 0);
        reviews.addProperty("reviewsVisibleForVendor", l.vendor.reviews > 0);
        reviews.addProperty("reviewsRatio", Math.round(l.vendor.rating));
        reviews.addProperty("numReviews", String.valueOf(l.vendor.reviews));
        vendor.add("reviews", reviews);
        vendor.addProperty("price", l.price);
        vendor.addProperty("priceText", PRICES.get(l.price));
        vendor.addProperty("favorite", account != null && home(account).favorites.contains(l.vendor.id));
        return vendor;
    }

    private static String vendorUrl(Listing l, String web) {
        return web + "/vendors/" + l.vendor.categoryId + "/" + l.vendor.id;
    }

    /** A directory link's sector, group or vendor list from its path (…/vendors/group[/sector]). */
    private static Map<String, String> linkQuery(String url) {
        Map<String, String> query = new HashMap<>();
        int at = url == null ? -1 : url.indexOf("/vendors/");
        if (at >= 0) {
            String[] parts = url.substring(at + "/vendors/".length()).split("[/?#]");
            if (parts.length > 0 && GROUPS.containsKey(parts[0])) {
                query.put("id_grupo", parts[0]);
            }
            if (parts.length > 1 && SECTORS.stream().anyMatch(s -> s.id.equals(parts[1]))) {
                query.put("id_sector", parts[1]);
            }
        }
        return query;
    }

    /** Every parameter of the query string, repeated ones (e.g. filters[]) in order. */
    private static Map<String, List<String>> query(Call call) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        String raw = call.exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim();
                if (!value.isEmpty()) {
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String... keys) {
        for (String key : keys) {
            List<String> values = query.get(key);
            if (values != null && !values.isEmpty()) {
                return values.get(0);
            }
        }
        return null;
    }

    /** The values under the keys, each value split at commas. */
    private static List<String> selected(Map<String, List<String>> query, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            query.getOrDefault(key, List.of()).forEach(v -> values.addAll(Arrays.asList(v.split(","))));
        }
        return values;
    }

    private Listing listing(String id) {
        return listings.stream().filter(l -> l.vendor.id.equals(id)).findFirst().orElse(null);
    }

    private static Sector sector(String id) {
        return SECTORS.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    private Store.Account account(Call call) {
        Store.Session session = store.session(call);
        return session == null ? null : session.account;
    }

    private HomeEndpoints.Home home(Store.Account account) {
        return store.homes.computeIfAbsent(account.id, id -> new HomeEndpoints.Home());
    }

    private static String unprefixed(String regionId) {
        return regionId.startsWith("r_") ? regionId.substring(2) : regionId;
    }

    /** Lower case without accents, for matching typed text. */
    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static int intOf(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The vendors API's envelope: {"response": payload, "tracking": tracking}. */
    private static Answer envelope(JsonElement payload, JsonObject tracking) {
        JsonObject answer = new JsonObject();
        answer.add("response", payload);
        if (tracking != null) {
            answer.add("tracking", tracking);
        }
        return Answer.ok(answer);
    }

    private static JsonObject suggest(String id, String display, String type, String groupId, String sectorId, String url) {
        JsonObject suggest = new JsonObject();
        suggest.addProperty("id", id);
        suggest.addProperty("display", display);
        suggest.addProperty("type", type);
        suggest.addProperty("groupId", groupId);
        suggest.addProperty("sectorId", sectorId);
        suggest.addProperty("url", url);
        return suggest;
    }

    private static JsonObject entry(String type, String label, String regionId, String url) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("label", label);
        entry.addProperty("regionId", regionId);
        entry.addProperty("url", url);
        return entry;
    }

    /** A link, and the tracking info of an answer (the page's title and url). */
    private static JsonObject link(String title, String url) {
        JsonObject link = new JsonObject();
        link.addProperty("title", title);
        link.addProperty("url", url);
        return link;
    }

    private static Map<String, String> linked(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
