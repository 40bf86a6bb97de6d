/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the vendor search
 * of the core API (CoreService: vendorsearch/search and vendorsearch/add), as the guest list's
 * invitation editor and the home use it. A small vendor directory, by category, is kept in the
 * Store; a search answers the vendors of the category whose name holds the text, and each
 * account's hired vendors are kept there too.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

final class VendorEndpoints {

    /** The path CoreService's calls start with (the app's apiUrl is the core API, version 2.5). */
    static final String API = "/core/2.5/vendorsearch/";
    static final int VENUES = 1;
    static final int PHOTOGRAPHERS = 2;
    static final int CATERERS = 3;

    static final class Vendor {
        final String id;
        final int categoryId;
        final String name;
        final String location;

        Vendor(String id, int categoryId, String name, String location) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.location = location;
        }
    }

    private static final Object[][] DIRECTORY = {
            {VENUES, "Hacienda Los Olivos", "Sevilla"},
            {VENUES, "Garden Hall Riverside", "Madrid"},
            {VENUES, "Castillo de la Vega", "Toledo"},
            {VENUES, "Lakeside Pavilion", "Valencia"},
            {PHOTOGRAPHERS, "Luz y Sombra Studio", "Madrid"},
            {PHOTOGRAPHERS, "Olive Tree Photography", "Sevilla"},
            {CATERERS, "Mesa Mayor Catering", "Madrid"},
            {CATERERS, "Garden Kitchen", "Valencia"},
    };

    private final Store store;
    private final String domain;

    VendorEndpoints(Store store, String domain) {
        this.store = store;
        this.domain = domain;
        if (store.vendors.isEmpty()) {
            for (Object[] row : DIRECTORY) {
                store.vendors.add(new Vendor("v" + (store.vendors.size() + 1), (Integer) row[0], (String) row[1], (String) row[2]));
            }
        }
    }

    void register(GuestListEndpoints.Registrar registrar) {
        registrar.add("GET", API + "search", true, this::search);
        registrar.add("POST", API + "add", true, this::add);
    }

    /**
     * GET vendorsearch/search?idCategory=&usersSearch=: {"results": {link: {url}, items: [{companyId,
     * name, location}]}}, the category's vendors whose name holds the text (any case), by name, and
     * the category's directory page.
     */
    private Answer search(Call call) {
        String category = call.param("idCategory");
        String text = call.param("usersSearch");
        if (category == null || text == null || !category.matches("-?\\d+")) {
            return Answer.error(400, null, "idCategory and usersSearch are required");
        }
        int categoryId = Integer.parseInt(category);
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        JsonArray items = new JsonArray();
        store.vendors.stream()
                .filter(v -> v.categoryId == categoryId && v.name.toLowerCase(Locale.ROOT).contains(wanted))
                .sorted(java.util.Comparator.comparing(v -> v.name))
                .forEach(v -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("companyId", v.id);
                    item.addProperty("name", v.name);
                    item.addProperty("location", v.location);
                    items.add(item);
                });
        JsonObject link = new JsonObject();
        link.addProperty("url", call.webOrigin(domain) + "/vendors/category/" + categoryId);
        JsonObject results = new JsonObject();
        results.add("link", link);
        results.add("items", items);
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return Answer.ok(answer);
    }

    /**
     * POST vendorsearch/add (idVendor, idCategory, operation "1" to hire, "0" to let go): {url}, the
     * vendor's page, for the signed-in account.
     */
    private Answer add(Call call) {
        Store.Session session = store.session(call);
        if (session == null) {
            return Answer.error(401, null, "Not signed in");
        }
        String id = call.param("idVendor");
        String operation = call.param("operation");
        Vendor vendor = store.vendors.stream().filter(v -> v.id.equals(id)).findFirst().orElse(null);
        if (vendor == null) {
            return Answer.error(404, null, "Vendor not found");
        }
        if (!"1".equals(operation) && !"0".equals(operation)) {
            return Answer.error(400, null, "operation is 1 or 0");
        }
        Set<String> hired = store.hiredVendors.computeIfAbsent(session.account.id, account -> new HashSet<>());
        if ("1".equals(operation)) {
            hired.add(vendor.id);
        } else {
            hired.remove(vendor.id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", call.webOrigin(domain) + "/vendors/" + vendor.id);
        return Answer.ok(answer);
    }
}
