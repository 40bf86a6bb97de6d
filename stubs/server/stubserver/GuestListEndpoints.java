/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the guest list
 * calls of GuestListApi (guestlist/... under the core API, version 2.5) for the account of the
 * session cookie, and the answers guests send through the list's share link. Each account's guest
 * list (guests with their companions, groups, events with their menus, lists and tables, and the
 * guests waiting to be confirmed) is kept in the Store; counts and figures are computed from it.
 * So are the RSVP side's: the couple's email confirmation (GET <CONFIRM> signed in on the web, as
 * the mailed link does), the wedding website, the online invitation as last sent, its templates and
 * the requests and invitations sent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Serves the guest-list and RSVP API for the signed-in account, plus the public share-link answer
 * and the email-confirmation link. register points every route at serve. serve finds the session's
 * GuestBook, turns the path after API into a key with each numeric segment replaced by "*"
 * (keeping the numbers in order), and route picks the handler for that key. Handlers read the
 * Call's parameters or JSON body and look ids up in the book, throwing NotFound or
 * IllegalArgumentException, which serve turns into 404 and 400. They change the book in place and
 * answer through ok. Each GuestBook is kept in store.guestBooks under its account id, and later
 * calls from that account reuse it.
 */
final class GuestListEndpoints {

    /**
     * Adds a route: the method, the start of the path, whether it needs the API's Basic auth, and
     * what answers it.
     */
    interface Registrar {
        /**
         * Every handler registered here is serve, so the method and path prefix only decide which
         * calls reach it, and the api flag decides whether they need Basic auth.
         */
        void add(String method, String pathPrefix, boolean api, java.util.function.Function<Call, Answer> handler);
    }

    /** The path GuestListApi's calls start with (the app's apiUrl is the core API, version 2.5). */
    static final String API = "/core/2.5/guestlist/";
    /** A guest's answer to the share link: POST <ANSWER><token> with name, lastName and email. */
    static final String ANSWER = "/guestlist/answer/";
    /** The link mailed to confirm the couple's email, opened on the web while signed in. */
    static final String CONFIRM = "/guestlist/confirmEmail";
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    /**
     * Attendance values kept in Guest.status; setStatus refuses anything below PENDING or above
     * DECLINED.
     */
    static final int PENDING = 0;
    static final int ATTENDING = 1;
    static final int DECLINED = 2;
    /**
     * Colours for the analytics group rows, handed out by the group's position and repeating after
     * the sixth group.
     */
    private static final String[] COLORS = {"#AD1457", "#1565C0", "#2E7D32", "#EF6C00", "#6A1B9A", "#00838F"};

    /**
     * A guest or a companion. Both live in the same GuestBook.guests map; a companion is told
     * apart only by parentId.
     */
    static final class Guest {
        final int id;
        String name;
        String lastName;
        String email;
        String phone;
        int groupId;
        /**
         * Null for a guest of one's own; otherwise the id of the guest this one came with. unlink
         * sets it back to null.
         */
        Integer parentId;
        /** The events the guest is in, with the attendance there. */
        final Map<Integer, Integer> status = new LinkedHashMap<>();
        /**
         * Each of these three maps goes from event id to the list, table or menu id the guest is
         * placed in at that event. Holding one entry per event means placing a guest again moves
         * it. A missing entry is sent to the app as 0.
         */
        final Map<Integer, Integer> listOf = new LinkedHashMap<>();
        final Map<Integer, Integer> tableOf = new LinkedHashMap<>();
        final Map<Integer, Integer> menuOf = new LinkedHashMap<>();

        Guest(int id, String name, String lastName, String email) {
            this.id = id;
            this.name = name;
            this.lastName = lastName == null ? "" : lastName;
            this.email = email;
        }
    }

    /**
     * isDefault marks the three groups every new book starts with. It is only reported; it stops
     * neither a rename nor a delete.
     */
    static final class Group {
        final int id;
        String name;
        final boolean isDefault;

        Group(int id, String name, boolean isDefault) {
            this.id = id;
            this.name = name;
            this.isDefault = isDefault;
        }
    }

    /**
     * size is kept at 1 or more by saveTable, and customType is written to JSON only when it was
     * given.
     */
    static final class Table {
        final int id;
        String name;
        String type;
        int size;
        Integer customType;

        Table(int id) {
            this.id = id;
        }
    }

    /**
     * menus and lists map an id to a title, and tables map an id to its Table. Every one of these
     * ids comes from the book's shared counter.
     */
    static final class Event {
        final int id;
        String title;
        boolean trackMeals;
        boolean seatingChart;
        /** The wedding itself can be neither renamed nor removed. */
        final boolean editable;
        final Map<Integer, String> menus = new LinkedHashMap<>();
        final Map<Integer, String> lists = new LinkedHashMap<>();
        final Map<Integer, Table> tables = new LinkedHashMap<>();

        Event(int id, String title, boolean editable) {
            this.id = id;
            this.title = title;
            this.editable = editable;
        }
    }

    /** An account's guest list. A new one has the default groups and the wedding as its event. */
    static final class GuestBook {
        /**
         * guests holds accepted guests and companions together. pending holds share-link answers
         * until answerPending moves them into guests or drops them, and a guest keeps the same id
         * when moved.
         */
        final Map<Integer, Guest> guests = new LinkedHashMap<>();
        final Map<Integer, Guest> pending = new LinkedHashMap<>();
        final Map<Integer, Group> groups = new LinkedHashMap<>();
        final Map<Integer, Event> events = new LinkedHashMap<>();
        /**
         * The share link carries this token, and answerLink finds the book by it across all
         * accounts.
         */
        final String token;
        /**
         * A single counter serves every id in the book: guests, groups, events, menus, lists,
         * tables and templates. Ids therefore never clash across kinds within a book. A new book
         * takes 1 to 3 for its groups and 4 for the wedding.
         */
        private int nextId = 1;
        boolean emailConfirmed;
        /** {path, couplePath, adminUrl, premiumUrl, cardChecked}, or none yet. */
        JsonObject website;
        /** The online invitation as last sent: the fields of the send, less the guests. */
        JsonObject invitation = new JsonObject();
        /** {id, name, invitation} by id. */
        final Map<Integer, JsonObject> templates = new LinkedHashMap<>();
        /** The RSVP requests and invitations sent, each with its guests. */
        final List<JsonObject> sent = new ArrayList<>();

        GuestBook(String token) {
            this.token = token;
            for (String name : new String[]{"Family", "Friends", "Work"}) {
                int id = next();
                groups.put(id, new Group(id, name, true));
            }
            // The wedding is inserted before any other event can exist, which is what wedding()
            // relies on.
            int wedding = next();
            events.put(wedding, new Event(wedding, "Wedding", false));
        }

        int next() {
            return nextId++;
        }

        Event wedding() {
            // This is the first event in insertion order. It stays the wedding because deleteEvent
            // refuses to remove a non-editable event, and saveEvent re-puts an existing key
            // without moving it in the LinkedHashMap.
            return events.values().iterator().next();
        }

        List<Guest> companions(Guest guest) {
            // Scans all guests for those whose parentId is this guest's id.
            // Integer.valueOf(...).equals compares without unboxing a null parentId.
            return guests.values().stream().filter(g -> Integer.valueOf(guest.id).equals(g.parentId)).collect(Collectors.toList());
        }

        /** Adds the guest, with its companions, to the event as pending. */
        void invite(Guest guest, Event event) {
            // putIfAbsent keeps any attendance already set, so inviting a guest to an event it is
            // already in never resets it or its companions to pending.
            guest.status.putIfAbsent(event.id, PENDING);
            companions(guest).forEach(c -> c.status.putIfAbsent(event.id, PENDING));
        }
    }

    private final Store store;
    private final String domain;

    GuestListEndpoints(Store store, String domain) {
        this.store = store;
        // Used by webOrigin to build the share-link and wedding-admin URLs on the web site's host.
        this.domain = domain;
    }

    void register(Registrar registrar) {
        // All four methods under API require the API's Basic auth. The share-link answer and the
        // email confirmation are registered without it, and serve tells the three apart by path.
        for (String method : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            registrar.add(method, API, true, this::serve);
        }
        registrar.add("POST", ANSWER, false, this::serve);
        registrar.add("GET", CONFIRM, false, this::serve);
    }

    private GuestBook book(Store.Account account) {
        // A book is created on the account's first guest-list call, with a fresh token from the
        // store.
        return store.guestBooks.computeIfAbsent(account.id, id -> new GuestBook(store.token()));
    }

    Answer serve(Call call) {
        // This is checked before the session lookup: an answer through the share link comes
        // without a session and finds its book by the token after ANSWER.
        if (call.path.startsWith(ANSWER)) {
            return answerLink(call, call.path.substring(ANSWER.length()));
        }
        Store.Session session = store.session(call);
        if (session == null) {
            return Answer.error(401, null, "Not signed in");
        }
        GuestBook book = book(session.account);
        // Confirmation needs the session so the right book is marked. It answers plain text rather
        // than the JSON envelope.
        if (call.path.startsWith(CONFIRM)) {
            book.emailConfirmed = true;
            return Answer.bytes("text/plain; charset=utf-8", "Your email is confirmed.".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        List<Integer> ids = new ArrayList<>();
        String key = Arrays.stream(call.path.substring(call.path.indexOf(API) + API.length()).split("/"))
                .map(part -> {
                    if (part.matches("\\d+")) {
                        ids.add(Integer.parseInt(part));
                        return "*";
                    }
                    return part;
                })
                .collect(Collectors.joining("/", call.method + " ", ""));
        try {
            return route(call, session.account, book, key, ids);
        } catch (NotFound e) {
            return Answer.error(404, null, e.getMessage());
        } catch (IllegalArgumentException e) {
            return Answer.error(400, null, e.getMessage());
        }
    }

    /**
     * Unchecked, so a lookup deep inside a handler can abort the whole call. The message reads
     * like "Guest 7 not found".
     */
    private static final class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what + " not found");
        }
    }

    private Answer route(Call call, Store.Account account, GuestBook book, String key, List<Integer> ids) {
        // Keys with one "*" only use ids.get(0), and keys with two use ids.get(1) as well, so the
        // index is always there. Cases wrapped in ok answer {"response": payload}; the others
        // answer an empty object or an error themselves. Any key not listed gets 404.
        switch (key) {
            case "GET home": return ok(home(call, book));
            case "GET guest/search": return ok(search(book, call.params.getOrDefault("term", "")));
            case "GET guest/form": return ok(guestForm(book, call.param("guestId")));
            case "POST guest": return ok(saveGuest(book, null, call.json));
            case "PUT guest/*": return ok(saveGuest(book, guest(book, ids.get(0)), call.json));
            case "DELETE guest": return deleteGuests(book, ids(call, "ids"));
            case "PUT guest/*/unlink": return unlink(book, guest(book, ids.get(0)), ids(call, "guestsToUnlink"));
            case "PUT guest/confirm": return answerPending(book, ids(call, "ids"), true);
            case "PUT guest/ignore": return answerPending(book, ids(call, "ids"), false);
            case "GET pendingGuests": return ok(pending(book));
            case "POST group": return ok(group(saveGroup(book, null, required(call, "name"))));
            case "PUT group/*": return ok(group(saveGroup(book, ids.get(0), required(call, "name"))));
            case "DELETE group/*": return deleteGroup(book, ids.get(0));
            // assign resolves every guest before running this lambda, and the group is looked up
            // inside it. So an unknown guest id fails before any guest changes, and an unknown
            // group fails on the first guest before any assignment.
            case "PUT group/*/guests": return assign(book, ids(call, "ids"), g -> g.groupId = group(book, ids.get(0)).id);
            case "POST import": return importGuests(book, required(call, "guests"));
            case "GET event/form": return ok(eventForm(null));
            // Creating an event answers only its new id as the payload.
            case "POST event": return ok(new com.google.gson.JsonPrimitive(saveEvent(book, null, call).id));
            case "GET event/*": return ok(eventDetail(book, event(book, ids.get(0))));
            case "PUT event/*": saveEvent(book, event(book, ids.get(0)), call); return Answer.done();
            case "DELETE event/*": return deleteEvent(book, event(book, ids.get(0)));
            case "GET event/*/form": return ok(eventForm(event(book, ids.get(0))));
            case "GET event/*/analytics": return ok(analytics(book, event(book, ids.get(0))));
            case "PUT event/*/status": return setStatus(book, event(book, ids.get(0)), ids(call, "guestIds"), required(call, "status"));
            case "PUT event/*/remove": return removeFromEvent(book, event(book, ids.get(0)), ids(call, "guestIds"));
            case "GET event/*/guests": return ok(notInEvent(book, event(book, ids.get(0))));
            case "PUT event/*/guests": return addToEvent(book, event(book, ids.get(0)), ids(call, "ids"));
            case "GET event/*/menus": return ok(named(event(book, ids.get(0)).menus));
            case "POST event/*/menu": return ok(addNamed(book, event(book, ids.get(0)).menus, required(call, "title")));
            case "PUT event/*/menu/*": return ok(renameNamed(event(book, ids.get(0)).menus, ids.get(1), required(call, "title")));
            // Menus, lists and tables share removeNamed and place. The lambda picks which
            // per-guest map (menuOf, listOf or tableOf) holds the guest's placement for the event.
            case "DELETE event/*/menu/*": return removeNamed(book, event(book, ids.get(0)), event(book, ids.get(0)).menus, ids.get(1), g -> g.menuOf);
            case "PUT event/*/menu/*/guests": return place(book, event(book, ids.get(0)), event(book, ids.get(0)).menus.keySet(), ids.get(1), ids(call, "ids"), g -> g.menuOf);
            case "GET event/*/lists": return ok(named(event(book, ids.get(0)).lists));
            case "POST event/*/list": return ok(addNamed(book, event(book, ids.get(0)).lists, required(call, "title")));
            case "PUT event/*/list/*": return ok(renameNamed(event(book, ids.get(0)).lists, ids.get(1), required(call, "title")));
            case "DELETE event/*/list/*": return removeNamed(book, event(book, ids.get(0)), event(book, ids.get(0)).lists, ids.get(1), g -> g.listOf);
            case "PUT event/*/list/*/guests": return place(book, event(book, ids.get(0)), event(book, ids.get(0)).lists.keySet(), ids.get(1), ids(call, "ids"), g -> g.listOf);
            case "GET event/*/tables": return ok(tables(event(book, ids.get(0))));
            case "GET event/*/table/*": return ok(table(book, event(book, ids.get(0)), ids.get(1)));
            case "POST event/*/table": return ok(table(saveTable(book, event(book, ids.get(0)), null, call)));
            case "PUT event/*/table/*": return ok(table(saveTable(book, event(book, ids.get(0)), ids.get(1), call)));
            case "DELETE event/*/table/*": return removeTable(book, event(book, ids.get(0)), ids.get(1));
            case "PUT event/*/table/*/guests": return place(book, event(book, ids.get(0)), event(book, ids.get(0)).tables.keySet(), ids.get(1), ids(call, "ids"), g -> g.tableOf);
            case "GET rsvp/guest/list": return ok(rsvpGuests(book, call.param("eventId")));
            case "PUT rsvp/guest/*": return setEmail(guest(book, ids.get(0)), required(call, "email"));
            case "GET rsvp/emailConfirmation": return ok(new com.google.gson.JsonPrimitive(book.emailConfirmed));
            case "GET rsvp/request/form": return ok(requestForm(book, account));
            case "POST rsvp/invitations/message": return sendMessage(book, call.json);
            case "POST rsvp/weddingWebsite": return ok(createWebsite(call, book, call.json));
            case "GET rsvp/invitations/info": return ok(invitationInfo(book, account));
            case "POST rsvp/invitations/templates": return ok(saveTemplate(book, account, null, call.json));
            case "PUT rsvp/invitations/templates/*": return ok(saveTemplate(book, account, ids.get(0), call.json));
            case "POST rsvp/invitations/cover": return ok(cover(call));
            case "POST rsvp/invitations/send": return sendInvitation(book, call.json);
            default: return Answer.error(404, null, "Not found");
        }
    }

    // --- reading the calls ---------------------------------------------------------------------

    private static String required(Call call, String name) {
        // Call.param already trims and turns a blank value into null, so a blank field counts as
        // missing and the call gets 400.
        String value = call.param(name);
        if (value == null) {
            throw new IllegalArgumentException(name + " is required");
        }
        return value;
    }

    /** The ids of a form field, joined by commas. */
    private static List<Integer> ids(Call call, String name) {
        // "3, 5,,8" gives [3, 5, 8]. A piece that is not a number throws NumberFormatException,
        // which serve answers with 400.
        return Arrays.stream(required(call, name).split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).map(Integer::parseInt).collect(Collectors.toList());
    }

    private static Guest guest(GuestBook book, int id) {
        // These lookups throw NotFound (404) instead of returning null, so handlers use the result
        // directly.
        Guest guest = book.guests.get(id);
        if (guest == null) {
            throw new NotFound("Guest " + id);
        }
        return guest;
    }

    private static Group group(GuestBook book, int id) {
        Group group = book.groups.get(id);
        if (group == null) {
            throw new NotFound("Group " + id);
        }
        return group;
    }

    private static Event event(GuestBook book, int id) {
        Event event = book.events.get(id);
        if (event == null) {
            throw new NotFound("Event " + id);
        }
        return event;
    }

    private static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        // Gives the member's text trimmed, or null when it is absent or JSON null; a number comes
        // back as its text.
        return value == null || value.isJsonNull() ? null : value.getAsString().trim();
    }

    // --- writing the answers -------------------------------------------------------------------

    private static Answer ok(JsonElement payload) {
        // Every JSON success from route goes through here and is wrapped as {"response": payload}.
        JsonObject envelope = new JsonObject();
        envelope.add("response", payload);
        return Answer.ok(envelope);
    }

    /** A guest as the app reads it; within an event with its attendance, list, table and menu there. */
    private static JsonObject guest(GuestBook book, Guest guest, Event event, boolean withCompanions) {
        // A missing email is sent as "". listId, tableId and menuId are 0 outside an event or when
        // the guest is not placed there, and status is written only within an event. Companions
        // are listed only when withCompanions is set; within an event, only those in it are
        // listed, each without companions of its own.
        JsonObject json = new JsonObject();
        json.addProperty("id", guest.id);
        json.addProperty("name", guest.name);
        json.addProperty("lastName", guest.lastName);
        json.addProperty("email", guest.email == null ? "" : guest.email);
        json.addProperty("groupId", guest.groupId);
        json.addProperty("listId", event == null ? 0 : guest.listOf.getOrDefault(event.id, 0));
        json.addProperty("tableId", event == null ? 0 : guest.tableOf.getOrDefault(event.id, 0));
        json.addProperty("menuId", event == null ? 0 : guest.menuOf.getOrDefault(event.id, 0));
        if (event != null) {
            json.addProperty("status", guest.status.get(event.id));
        }
        if (guest.parentId != null) {
            json.addProperty("parentId", guest.parentId);
        }
        JsonArray companions = new JsonArray();
        if (withCompanions) {
            book.companions(guest).stream()
                    .filter(c -> event == null || c.status.containsKey(event.id))
                    .forEach(c -> companions.add(guest(book, c, event, false)));
        }
        json.add("relatedGuestList", companions);
        return json;
    }

    /** The guests (with their companions under them) in the event, or in the list for none. */
    private static JsonArray guests(GuestBook book, Event event) {
        JsonArray guests = new JsonArray();
        // Without an event, only guests of their own are listed, with their companions nested.
        // Within an event, a companion whose guest is not in the event is listed on its own, since
        // it would not appear otherwise. Example: guest 5 is out of the event and companion 6 is
        // in it, so 6 is listed as a top-level entry.
        book.guests.values().stream()
                .filter(g -> event == null || g.status.containsKey(event.id))
                .filter(g -> g.parentId == null || (event != null && !book.guests.get(g.parentId).status.containsKey(event.id)))
                .forEach(g -> guests.add(guest(book, g, event, true)));
        return guests;
    }

    private static JsonObject group(Group group) {
        JsonObject json = new JsonObject();
        json.addProperty("id", group.id);
        json.addProperty("name", group.name);
        json.addProperty("isDefault", group.isDefault);
        // canRemove is true for every group, the default ones included.
        json.addProperty("canRemove", true);
        return json;
    }

    private static JsonArray groups(GuestBook book) {
        JsonArray groups = new JsonArray();
        book.groups.values().forEach(g -> groups.add(group(g)));
        return groups;
    }

    private static JsonArray named(Map<Integer, String> items) {
        JsonArray array = new JsonArray();
        items.forEach((id, title) -> array.add(named(id, title)));
        return array;
    }

    private static JsonObject named(int id, String title) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("title", title);
        return json;
    }

    private static long count(GuestBook book, Event event, int status) {
        // Integer.valueOf(status).equals handles guests outside the event, for whom get gives
        // null, without unboxing.
        return book.guests.values().stream().filter(g -> Integer.valueOf(status).equals(g.status.get(event.id))).count();
    }

    private static long members(GuestBook book, Event event) {
        // Companions in the event are counted as well.
        return book.guests.values().stream().filter(g -> g.status.containsKey(event.id)).count();
    }

    // --- the guest list ------------------------------------------------------------------------

    private JsonObject home(Call call, GuestBook book) {
        JsonArray events = new JsonArray();
        for (Event event : book.events.values()) {
            JsonObject json = new JsonObject();
            json.addProperty("id", event.id);
            json.addProperty("title", event.title);
            // An event with a guest and two of their companions reads "3 guests".
            json.addProperty("subtitle", members(book, event) + " guests");
            json.addProperty("iconUrl", "");
            events.add(json);
        }
        JsonObject home = new JsonObject();
        home.add("eventList", events);
        home.add("groupList", groups(book));
        // Onboarding shows only while the book has no guests; guests still waiting to be confirmed
        // do not count.
        home.addProperty("showOnboarding", book.guests.isEmpty());
        home.add("guestList", guests(book, null));
        // The pendingGuests block is left out entirely while no one is waiting.
        if (!book.pending.isEmpty()) {
            JsonObject pending = new JsonObject();
            pending.addProperty("pendingNumber", book.pending.size());
            pending.addProperty("title", answered(book));
            home.add("pendingGuests", pending);
        }
        home.addProperty("shareUrl", call.webOrigin(domain) + ANSWER + book.token);
        home.add("trackingInfo", new JsonObject());
        return home;
    }

    private static JsonArray search(GuestBook book, String term) {
        // The term comes raw from params rather than param, so an absent term becomes "" and
        // matches every guest, companions included. Matching ignores case and runs on "name
        // lastName".
        String wanted = term.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        book.guests.values().stream()
                .filter(g -> (g.name + " " + g.lastName).toLowerCase(Locale.ROOT).contains(wanted))
                .forEach(g -> found.add(guest(book, g, null, false)));
        return found;
    }

    private static JsonObject guestForm(GuestBook book, String guestId) {
        JsonObject form = new JsonObject();
        if (guestId != null) {
            // guestId must be a number, or parseInt throws and the call gets 400. An unknown id
            // gets 404.
            form.add("guest", guest(book, guest(book, Integer.parseInt(guestId)), null, true));
        }
        form.add("groups", groups(book));
        return form;
    }

    /**
     * Creates or updates a guest from {name, lastName, email, groupId, companions: [{name,
     * lastName}], eventId}; a new guest joins the wedding (and eventId), new companions join the
     * guest's events.
     */
    private static JsonObject saveGuest(GuestBook book, Guest existing, JsonObject input) {
        // Everything is checked before the guest is touched. Name is required, and a blank email
        // is allowed and stored as null. A groupId that is absent or null means 0, no group, and
        // any other groupId must exist.
        String name = string(input, "name");
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("name is required");
        }
        String email = string(input, "email");
        if (email != null && !email.isEmpty() && !email.matches(EMAIL)) {
            throw new IllegalArgumentException("email is not valid");
        }
        JsonElement groupId = input.get("groupId");
        int group = groupId == null || groupId.isJsonNull() ? 0 : groupId.getAsInt();
        if (group != 0) {
            group(book, group);
        }
        // A new guest takes its id from the book counter here; an existing guest keeps its own.
        Guest guest = existing != null ? existing : new Guest(book.next(), name, null, null);
        guest.name = name;
        guest.lastName = string(input, "lastName") == null ? "" : string(input, "lastName");
        guest.email = email == null || email.isEmpty() ? null : email;
        guest.groupId = group;
        // Only a new guest joins events: always the wedding, and the optional eventId as well. An
        // update leaves its events alone.
        if (existing == null) {
            book.guests.put(guest.id, guest);
            book.invite(guest, book.wedding());
            if (input.has("eventId") && !input.get("eventId").isJsonNull()) {
                book.invite(guest, event(book, input.get("eventId").getAsInt()));
            }
        }
        // Companions in the input are always created as new guests, so an update adds to the
        // companions already there. Entries without a name are skipped. Each new companion takes
        // the guest's group and joins, as pending, every event the guest is in at that moment.
        if (input.has("companions")) {
            for (JsonElement element : input.getAsJsonArray("companions")) {
                String companionName = string(element.getAsJsonObject(), "name");
                if (companionName == null || companionName.isEmpty()) {
                    continue;
                }
                Guest companion = new Guest(book.next(), companionName, string(element.getAsJsonObject(), "lastName"), null);
                companion.parentId = guest.id;
                companion.groupId = guest.groupId;
                guest.status.keySet().forEach(event -> companion.status.put(event, PENDING));
                book.guests.put(companion.id, companion);
            }
        }
        JsonObject saved = new JsonObject();
        // The answer is {"guest": ...} with all of the guest's companions.
        saved.add("guest", guest(book, guest, null, true));
        return saved;
    }

    /** Deletes the guests with their companions. */
    private static Answer deleteGuests(GuestBook book, List<Integer> ids) {
        // Every id is resolved first, so an unknown id answers 404 before anything is deleted.
        // removeIf then drops each guest along with its companions.
        ids.forEach(id -> guest(book, id));
        for (int id : ids) {
            book.guests.values().removeIf(g -> g.id == id || Integer.valueOf(id).equals(g.parentId));
        }
        return Answer.done();
    }

    /** The companions become guests of their own. */
    private static Answer unlink(GuestBook book, Guest parent, List<Integer> ids) {
        for (int id : ids) {
            Guest companion = guest(book, id);
            // Each id must be a companion of this guest. An unlinked companion keeps its group,
            // events and placements.
            if (!Integer.valueOf(parent.id).equals(companion.parentId)) {
                throw new IllegalArgumentException("Guest " + id + " is not a companion of " + parent.id);
            }
            companion.parentId = null;
        }
        return Answer.done();
    }

    private static Answer assign(GuestBook book, List<Integer> ids, java.util.function.Consumer<Guest> change) {
        // Collecting to a list before forEach resolves every guest first, so an unknown id aborts
        // before the change runs on any of them.
        ids.stream().map(id -> guest(book, id)).collect(Collectors.toList()).forEach(change);
        return Answer.done();
    }

    /** Adds guests from the phone's contacts: a JSON array of {name, lastName, email, phone}. */
    private static Answer importGuests(GuestBook book, String guests) {
        // guests is the text of a JSON array held in one form field. Entries without a name are
        // skipped and a blank email becomes null. Each new guest joins the wedding as pending and
        // gets no companions.
        JsonArray contacts = JsonParser.parseString(guests).getAsJsonArray();
        for (JsonElement element : contacts) {
            JsonObject contact = element.getAsJsonObject();
            String name = string(contact, "name");
            if (name == null || name.isEmpty()) {
                continue;
            }
            String email = string(contact, "email");
            Guest guest = new Guest(book.next(), name, string(contact, "lastName"), email == null || email.isEmpty() ? null : email);
            guest.phone = string(contact, "phone");
            book.guests.put(guest.id, guest);
            book.invite(guest, book.wedding());
        }
        return Answer.done();
    }

    // --- the share link's answers --------------------------------------------------------------

    private Answer answerLink(Call call, String token) {
        // The token is looked up across every account's book, and no session is needed.
        GuestBook book = store.guestBooks.values().stream().filter(b -> b.token.equals(token)).findFirst().orElse(null);
        if (book == null) {
            return Answer.error(404, null, "Unknown guest list");
        }
        String name = call.param("name");
        if (name == null) {
            return Answer.error(400, null, "name is required");
        }
        // The email is kept as given, without validation. The id comes from the book counter and
        // stays the same if the guest is confirmed.
        Guest guest = new Guest(book.next(), name, call.param("lastName"), call.param("email"));
        book.pending.put(guest.id, guest);
        return Answer.done();
    }

    private static String answered(GuestBook book) {
        // One waiting guest gives "1 guest answered your link"; three give "3 guests answered your
        // link".
        return book.pending.size() + (book.pending.size() == 1 ? " guest answered" : " guests answered") + " your link";
    }

    private static JsonObject pending(GuestBook book) {
        JsonArray guests = new JsonArray();
        book.pending.values().forEach(g -> guests.add(guest(book, g, null, false)));
        JsonObject pending = new JsonObject();
        pending.addProperty("title", answered(book));
        pending.add("guests", guests);
        return pending;
    }

    /** Confirmed guests join the list and the wedding; ignored ones are dropped. */
    private static Answer answerPending(GuestBook book, List<Integer> ids, boolean confirm) {
        for (int id : ids) {
            // Every id is checked before any is moved, so one unknown id leaves the pending guests
            // unchanged.
            if (!book.pending.containsKey(id)) {
                throw new NotFound("Pending guest " + id);
            }
        }
        for (int id : ids) {
            // Confirmed guests join without companions; ignored ones are simply gone once removed.
            Guest guest = book.pending.remove(id);
            if (confirm) {
                book.guests.put(guest.id, guest);
                book.invite(guest, book.wedding());
            }
        }
        return Answer.done();
    }

    // --- groups --------------------------------------------------------------------------------

    private static Group saveGroup(GuestBook book, Integer id, String name) {
        // A new group is never a default one. Re-putting an existing id keeps its place in the
        // map.
        Group group = id == null ? new Group(book.next(), name, false) : group(book, id);
        group.name = name;
        book.groups.put(group.id, group);
        return group;
    }

    /** The group's guests are left without a group. */
    private static Answer deleteGroup(GuestBook book, int id) {
        group(book, id);
        book.groups.remove(id);
        // Guests of the removed group are reset to 0, no group, which the app also gets for
        // ungrouped guests.
        book.guests.values().stream().filter(g -> g.groupId == id).forEach(g -> g.groupId = 0);
        return Answer.done();
    }

    // --- events --------------------------------------------------------------------------------

    private static JsonObject eventForm(Event event) {
        JsonObject info = new JsonObject();
        // With no event this is the blank form for creating one: editable, menus and tables off,
        // and no menus.
        info.addProperty("title", event == null ? "" : event.title);
        info.addProperty("isEditable", event == null || event.editable);
        JsonObject settings = new JsonObject();
        settings.addProperty("isMenuEnabled", event != null && event.trackMeals);
        settings.addProperty("isTableEnabled", event != null && event.seatingChart);
        JsonObject form = new JsonObject();
        form.add("eventInfo", info);
        form.add("settings", settings);
        form.add("menus", event == null ? new JsonArray() : named(event.menus));
        return form;
    }

    /** Creates (existing null) or updates an event; the wedding keeps its title. */
    private static Event saveEvent(GuestBook book, Event existing, Call call) {
        // A title is required even when updating the wedding, which keeps its own title.
        String title = required(call, "title");
        Event event = existing != null ? existing : new Event(book.next(), title, true);
        if (event.editable) {
            event.title = title;
        }
        // A flag is on only when sent as "1". Any other value, or leaving it out, turns it off, on
        // an update as well.
        event.trackMeals = "1".equals(call.param("trackMeals"));
        event.seatingChart = "1".equals(call.param("seatingChart"));
        // A new event is appended; an existing one is re-put under the same key without moving.
        book.events.put(event.id, event);
        return event;
    }

    private static Answer deleteEvent(GuestBook book, Event event) {
        // Only the wedding is non-editable. It is refused with a 400 answer that is returned
        // directly rather than thrown.
        if (!event.editable) {
            return Answer.error(400, null, "The wedding can't be removed");
        }
        book.events.remove(event.id);
        // Strips the event from every guest, so no attendance or placement is left pointing at it.
        book.guests.values().forEach(g -> {
            g.status.remove(event.id);
            g.listOf.remove(event.id);
            g.tableOf.remove(event.id);
            g.menuOf.remove(event.id);
        });
        return Answer.done();
    }

    private static JsonObject eventDetail(GuestBook book, Event event) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", event.id);
        detail.addProperty("title", event.title);
        detail.addProperty("iconUrl", "");
        // guestCount includes companions in the event.
        detail.addProperty("guestCount", members(book, event));
        detail.addProperty("attendingGuestCount", count(book, event, ATTENDING));
        detail.addProperty("declinedGuestCount", count(book, event, DECLINED));
        detail.add("groups", groups(book));
        detail.add("lists", named(event.lists));
        detail.add("tables", tables(event));
        detail.add("guests", guests(book, event));
        return detail;
    }

    /**
     * The event's figures: attendance by group (with the group's colour), guests by menu, and the
     * counts by attendance and of companions.
     */
    private static JsonObject analytics(GuestBook book, Event event) {
        // Members are every guest and companion holding an attendance for this event.
        List<Guest> members = book.guests.values().stream().filter(g -> g.status.containsKey(event.id)).collect(Collectors.toList());
        JsonArray groups = new JsonArray();
        int index = 0;
        for (Group group : book.groups.values()) {
            // status.get is never null here, since every member is in the event. Guests with group
            // 0 fall in no group row.
            long attending = members.stream().filter(g -> g.groupId == group.id && g.status.get(event.id) == ATTENDING).count();
            JsonObject json = new JsonObject();
            json.addProperty("title", group.name);
            json.addProperty("count", attending);
            // Colours go by the group's position, so the seventh group gets the first colour
            // again.
            json.addProperty("colorHex", COLORS[index++ % COLORS.length]);
            groups.add(json);
        }
        JsonArray menus = new JsonArray();
        event.menus.forEach((id, title) -> {
            JsonObject json = new JsonObject();
            json.addProperty("title", title);
            // id.equals handles members with no menu in this event, whose get gives null.
            json.addProperty("count", members.stream().filter(g -> id.equals(g.menuOf.get(event.id))).count());
            menus.add(json);
        });
        JsonArray stats = new JsonArray();
        // Every member's attendance is 0, 1 or 2, so the first three counts add up to guestCount;
        // Companions counts members with a parentId.
        String[][] counts = {
                {"Attending", String.valueOf(count(book, event, ATTENDING))},
                {"Pending", String.valueOf(count(book, event, PENDING))},
                {"Declined", String.valueOf(count(book, event, DECLINED))},
                {"Companions", String.valueOf(members.stream().filter(g -> g.parentId != null).count())}
        };
        for (String[] count : counts) {
            JsonObject json = new JsonObject();
            json.addProperty("title", count[0]);
            // The counts are held as text in the table and parsed back into numbers.
            json.addProperty("count", Integer.parseInt(count[1]));
            json.addProperty("iconUrl", "");
            stats.add(json);
        }
        JsonObject analytics = new JsonObject();
        analytics.addProperty("title", event.title);
        analytics.addProperty("iconUrl", "");
        analytics.addProperty("guestCount", members.size());
        analytics.addProperty("attendingGuestCount", count(book, event, ATTENDING));
        analytics.addProperty("declinedGuestCount", count(book, event, DECLINED));
        analytics.add("groups", groups);
        analytics.add("menus", menus);
        analytics.add("stats", stats);
        return analytics;
    }

    private static Answer setStatus(GuestBook book, Event event, List<Integer> ids, String status) {
        // A status that is not a number throws NumberFormatException and gets 400; 3 or -1 get the
        // range error.
        int value = Integer.parseInt(status);
        if (value < PENDING || value > DECLINED) {
            throw new IllegalArgumentException("status must be 0, 1 or 2");
        }
        // Every guest is checked before any is changed. Companions are not in the ids, so they
        // keep their own attendance.
        for (int id : ids) {
            if (!guest(book, id).status.containsKey(event.id)) {
                throw new IllegalArgumentException("Guest " + id + " is not in the event");
            }
        }
        ids.forEach(id -> book.guests.get(id).status.put(event.id, value));
        return Answer.done();
    }

    /** The guests leave the event with their companions. */
    private static Answer removeFromEvent(GuestBook book, Event event, List<Integer> ids) {
        for (int id : ids) {
            // Each guest loses the event with its companions, attendance and placements alike. An
            // id that exists but is not in the event passes without effect.
            Guest guest = guest(book, id);
            List<Guest> leaving = new ArrayList<>(book.companions(guest));
            leaving.add(guest);
            leaving.forEach(g -> {
                g.status.remove(event.id);
                g.listOf.remove(event.id);
                g.tableOf.remove(event.id);
                g.menuOf.remove(event.id);
            });
        }
        return Answer.done();
    }

    private static JsonObject notInEvent(GuestBook book, Event event) {
        JsonArray guests = new JsonArray();
        // Lists only guests of their own that are outside the event. Their companions are nested
        // whether or not they are in it, since no event is passed.
        book.guests.values().stream()
                .filter(g -> g.parentId == null && !g.status.containsKey(event.id))
                .forEach(g -> guests.add(guest(book, g, null, true)));
        JsonObject json = new JsonObject();
        json.add("guests", guests);
        return json;
    }

    private static Answer addToEvent(GuestBook book, Event event, List<Integer> ids) {
        // All guests are resolved before any is invited. invite brings companions along and keeps
        // any attendance already set.
        ids.stream().map(id -> guest(book, id)).collect(Collectors.toList()).forEach(g -> book.invite(g, event));
        return Answer.done();
    }

    // --- an event's menus, lists and tables ----------------------------------------------------

    private static JsonObject addNamed(GuestBook book, Map<Integer, String> items, String title) {
        // The id comes from the book counter, so it cannot clash with guests, groups or tables.
        int id = book.next();
        items.put(id, title);
        return named(id, title);
    }

    private static JsonObject renameNamed(Map<Integer, String> items, int id, String title) {
        // Only an existing item can be renamed; any other id gets 404.
        if (!items.containsKey(id)) {
            throw new NotFound("Item " + id);
        }
        items.put(id, title);
        return named(id, title);
    }

    private static Answer removeNamed(GuestBook book, Event event, Map<Integer, String> items, int id,
                                      java.util.function.Function<Guest, Map<Integer, Integer>> placement) {
        if (items.remove(id) == null) {
            throw new NotFound("Item " + id);
        }
        // remove(key, value) clears a guest's placement only where the guest was placed in this
        // very item at this event.
        book.guests.values().forEach(g -> placement.apply(g).remove(event.id, id));
        return Answer.done();
    }

    /** Puts the event's guests in one of its menus, lists or tables. */
    private static Answer place(GuestBook book, Event event, java.util.Set<Integer> targets, int target, List<Integer> ids,
                                java.util.function.Function<Guest, Map<Integer, Integer>> placement) {
        // The target must be one of this event's items, and every guest must be in the event,
        // before any guest is placed. A guest already placed elsewhere in the event is moved.
        if (!targets.contains(target)) {
            throw new NotFound("Item " + target);
        }
        for (int id : ids) {
            if (!guest(book, id).status.containsKey(event.id)) {
                throw new IllegalArgumentException("Guest " + id + " is not in the event");
            }
        }
        ids.forEach(id -> placement.apply(book.guests.get(id)).put(event.id, target));
        return Answer.done();
    }

    private static JsonObject table(Table table) {
        JsonObject json = new JsonObject();
        json.addProperty("id", table.id);
        json.addProperty("name", table.name);
        json.addProperty("type", table.type);
        json.addProperty("size", table.size);
        if (table.customType != null) {
            json.addProperty("customType", table.customType);
        }
        return json;
    }

    private static JsonArray tables(Event event) {
        JsonArray tables = new JsonArray();
        event.tables.values().forEach(t -> tables.add(table(t)));
        return tables;
    }

    private static JsonObject table(GuestBook book, Event event, int id) {
        Table table = event.tables.get(id);
        if (table == null) {
            throw new NotFound("Table " + id);
        }
        JsonArray guests = new JsonArray();
        // Lists the guests seated at this table for this event, companions included, each without
        // nested companions.
        book.guests.values().stream().filter(g -> Integer.valueOf(id).equals(g.tableOf.get(event.id)))
                .forEach(g -> guests.add(guest(book, g, event, false)));
        JsonObject json = new JsonObject();
        json.add("table", table(table));
        json.add("guests", guests);
        return json;
    }

    private static Table saveTable(GuestBook book, Event event, Integer id, Call call) {
        // An existing table must belong to this event. A new table takes its id from the counter
        // here, before the fields are checked.
        Table table = id == null ? new Table(book.next()) : event.tables.get(id);
        if (table == null) {
            throw new NotFound("Table " + id);
        }
        table.type = required(call, "type");
        table.name = required(call, "name");
        table.size = Integer.parseInt(required(call, "size"));
        // customType is optional; a value that is not a number gets 400.
        table.customType = call.param("customType") == null ? null : Integer.parseInt(call.param("customType"));
        if (table.size < 1) {
            throw new IllegalArgumentException("size must be at least 1");
        }
        event.tables.put(table.id, table);
        return table;
    }

    private static Answer removeTable(GuestBook book, Event event, int id) {
        if (event.tables.remove(id) == null) {
            throw new NotFound("Table " + id);
        }
        // Guests seated at the removed table become unseated for this event only.
        book.guests.values().forEach(g -> g.tableOf.remove(event.id, id));
        return Answer.done();
    }

    // --- RSVP requests and online invitations --------------------------------------------------

    /** The guests RSVPs can be asked of, each on its own (companions too): all, or an event's. */
    private static JsonArray rsvpGuests(GuestBook book, String eventId) {
        // Gives a flat list with companions as entries of their own. A blank eventId lists
        // everyone, and an unknown event gets 404.
        Event event = eventId == null ? null : event(book, Integer.parseInt(eventId));
        JsonArray guests = new JsonArray();
        book.guests.values().stream()
                .filter(g -> event == null || g.status.containsKey(event.id))
                .forEach(g -> guests.add(guest(book, g, event, false)));
        return guests;
    }

    private static Answer setEmail(Guest guest, String email) {
        // The email is trimmed before the check and stored trimmed.
        if (!email.trim().matches(EMAIL)) {
            throw new IllegalArgumentException("email is not valid");
        }
        guest.email = email.trim();
        return Answer.done();
    }

    /** The couple's wedding as an invitation says it, else as the account has it. */
    private static JsonObject weddingInfo(JsonObject invitation, JsonObject website, Store.Account account) {
        JsonObject info = new JsonObject();
        // A non-blank value in the invitation wins, then the account's value, then "".
        info.addProperty("userName", saved(invitation, "userName", account.name));
        info.addProperty("partnerName", saved(invitation, "partnerName", account.partnerName));
        JsonElement date = invitation.get("date");
        // The invitation's date is passed on exactly as it was stored. Otherwise the account's
        // wedding date is sent as epoch seconds at midnight in the server's default time zone.
        if (date != null && !date.isJsonNull()) {
            info.add("date", date);
        } else if (account.weddingDate != null) {
            info.addProperty("date", account.weddingDate.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        }
        info.addProperty("location", saved(invitation, "location", account.venueName));
        // Without a website, the app gets an empty object.
        info.add("website", website == null ? new JsonObject() : website);
        return info;
    }

    private static String saved(JsonObject invitation, String name, String otherwise) {
        String value = string(invitation, name);
        return value != null && !value.isEmpty() ? value : otherwise == null ? "" : otherwise;
    }

    private static JsonObject requestForm(GuestBook book, Store.Account account) {
        JsonObject info = weddingInfo(book.invitation, book.website, account);
        // Blank names are dropped before joining. Two names give "Ana & Luis are", one gives "Ana
        // is", and none gives "We are".
        String couple = String.join(" & ", List.of(string(info, "userName"), string(info, "partnerName")).stream()
                .filter(name -> !name.isEmpty()).collect(Collectors.toList()));
        JsonObject form = new JsonObject();
        String who = couple.isEmpty() ? "We are" : couple.contains(" & ") ? couple + " are" : couple + " is";
        form.addProperty("message", who + " getting married! Please let us know whether you can come.");
        form.add("weddingInfo", info);
        return form;
    }

    /** The guests a request or invitation goes to: at least one, each with an email. */
    private static List<Integer> recipients(GuestBook book, JsonObject input) {
        List<Integer> ids = new ArrayList<>();
        // Only a JSON array counts. It must hold at least one id, each id must be a known guest
        // (else 404), and each guest must have an email (else 400).
        JsonElement list = input.get("guestIdList");
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
        }
        if (ids.isEmpty()) {
            throw new IllegalArgumentException("guestIdList is required");
        }
        for (int id : ids) {
            if (guest(book, id).email == null) {
                throw new IllegalArgumentException("Guest " + id + " has no email");
            }
        }
        return ids;
    }

    private static Answer sendMessage(GuestBook book, JsonObject input) {
        String message = string(input, "message");
        if (message == null || message.isEmpty()) {
            throw new IllegalArgumentException("message is required");
        }
        List<Integer> ids = recipients(book, input);
        // A website is required only when the flag is present and true.
        if (input.has("includeWeddingWebsite") && input.get("includeWeddingWebsite").getAsBoolean() && book.website == null) {
            throw new IllegalArgumentException("There is no wedding website yet");
        }
        // A copy of the input is stored in book.sent with kind "rsvp" and the checked id list;
        // nothing else is done with it here.
        JsonObject request = input.deepCopy();
        request.addProperty("kind", "rsvp");
        request.add("guestIdList", Call.GSON.toJsonTree(ids));
        book.sent.add(request);
        return Answer.done();
    }

    /** Creates the couple's website at www.<domain>/wedding/<names>, or gives the one they have. */
    private JsonObject createWebsite(Call call, GuestBook book, JsonObject input) {
        String userName = string(input, "userName");
        String partnerName = string(input, "partnerName");
        // Both names are required even when a website already exists.
        if (userName == null || userName.isEmpty() || partnerName == null || partnerName.isEmpty()) {
            throw new IllegalArgumentException("userName and partnerName are required");
        }
        if (book.website == null) {
            // Only the first call builds the site. "Ana María" and "Luis" give
            // "ana-mar-a-and-luis": the names are lowercased, and each run of characters outside
            // a-z and 0-9 becomes "-".
            String couple = (userName + "-and-" + partnerName).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
            book.website = new JsonObject();
            book.website.addProperty("path", "www." + domain + "/wedding");
            book.website.addProperty("couplePath", couple);
            book.website.addProperty("adminUrl", call.webOrigin(domain) + "/wedding/admin/" + couple);
            book.website.addProperty("premiumUrl", "");
            book.website.addProperty("cardChecked", true);
        }
        // Gives the stored object itself, so later calls receive the same site unchanged.
        return book.website;
    }

    /** An invitation as the editor shows it, from the fields a save or a send carries. */
    private static JsonObject invitation(GuestBook book, Store.Account account, JsonObject input) {
        JsonObject invitation = new JsonObject();
        // Title and message default to "". coverUrl and eventId are copied as they came, and
        // weddingInfo reads names, location and date from this same input.
        invitation.addProperty("title", string(input, "title") == null ? "" : string(input, "title"));
        invitation.addProperty("message", string(input, "message") == null ? "" : string(input, "message"));
        invitation.add("coverUrl", input.get("coverUrl"));
        invitation.add("eventId", input.get("eventId"));
        invitation.add("weddingInfo", weddingInfo(input, book.website, account));
        return invitation;
    }

    private static JsonObject invitationInfo(GuestBook book, Store.Account account) {
        JsonObject info = new JsonObject();
        // Works on a copy, so the default eventId is not written back into the stored invitation.
        JsonObject last = book.invitation.deepCopy();
        if (!last.has("eventId")) {
            last.addProperty("eventId", book.wedding().id);
        }
        info.add("invitation", invitation(book, account, last));
        JsonArray events = new JsonArray();
        book.events.values().forEach(e -> events.add(named(e.id, e.title)));
        info.add("eventList", events);
        JsonArray templates = new JsonArray();
        book.templates.values().forEach(templates::add);
        info.add("templateList", templates);
        // The vendor category is VendorEndpoints.VENUES, named "Venues".
        info.add("vendorCategory", named(VendorEndpoints.VENUES, "Venues"));
        return info;
    }

    private static JsonObject saveTemplate(GuestBook book, Store.Account account, Integer id, JsonObject input) {
        // An update needs an existing template, and an eventId, when given, must be one of the
        // book's events.
        if (id != null && !book.templates.containsKey(id)) {
            throw new NotFound("Template " + id);
        }
        if (input.has("eventId") && !input.get("eventId").isJsonNull()) {
            event(book, input.get("eventId").getAsInt());
        }
        int templateId = id != null ? id : book.next();
        String title = string(input, "title");
        JsonObject template = new JsonObject();
        template.addProperty("id", templateId);
        // A new template sent without a title is named from the count: with two templates stored
        // it becomes "Template 3".
        template.addProperty("name", title == null || title.isEmpty() ? "Template " + (book.templates.size() + 1) : title);
        template.add("invitation", invitation(book, account, input));
        book.templates.put(templateId, template);
        return template;
    }

    private JsonObject cover(Call call) {
        // Needs a multipart part named "file" with content. The picture is kept through
        // store.savePicture and its URL is served under the caller's host.
        Call.Upload file = call.uploads.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new IllegalArgumentException("file is required");
        }
        JsonObject url = new JsonObject();
        url.addProperty("url", call.origin() + "/uploads/" + store.savePicture(file.contentType, file.bytes));
        return url;
    }

    /** Sends the online invitation to its guests; it is then the invitation the editor opens with. */
    private static Answer sendInvitation(GuestBook book, JsonObject input) {
        // Five text fields must be non-blank, then eventId and date non-null, the event known and
        // the recipients valid. Only after all of these checks does anything get stored.
        for (String name : new String[]{"title", "message", "userName", "partnerName", "location"}) {
            String value = string(input, name);
            if (value == null || value.isEmpty()) {
                throw new IllegalArgumentException(name + " is required");
            }
        }
        if (!input.has("eventId") || input.get("eventId").isJsonNull() || !input.has("date") || input.get("date").isJsonNull()) {
            throw new IllegalArgumentException("eventId and date are required");
        }
        event(book, input.get("eventId").getAsInt());
        List<Integer> ids = recipients(book, input);
        // The stored invitation drops the guest ids. invitationInfo then starts the editor from
        // it.
        book.invitation = input.deepCopy();
        book.invitation.remove("guestIdList");
        JsonObject sent = input.deepCopy();
        // The record in book.sent keeps the full input plus kind "invitation" and the checked id
        // list.
        sent.addProperty("kind", "invitation");
        sent.add("guestIdList", Call.GSON.toJsonTree(ids));
        book.sent.add(sent);
        return Answer.done();
    }
}
