/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the inbox calls of
 * core_domain_messages' InboxApi for the account of the session cookie (PHPSESSID), answered from
 * the conversations the Store keeps, and the two calls that fill them from outside the app: a
 * request the user sends to a vendor from the web (inbox/leads, same session) and a message a
 * contact writes, a vendor from its business tools or a friend from the web (inbox/replies). Also
 * the concierge status the home screen asks for (chatbot/concierge).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class InboxEndpoints {

    interface Endpoint {
        Answer handle(Call call) throws IOException;
    }

    interface Routes {
        void add(String method, String path, Endpoint endpoint);
    }

    static final int INBOX = 1;
    static final int AWAITING = 8;
    static final int UNREAD = 9;
    static final int ARCHIVED = 10;
    static final int VENDORS = 2;
    static final int FRIENDS = 3;
    static final int PAGE_SIZE = 20;

    private final Store store;
    private final String domain;

    InboxEndpoints(Store store, String domain) {
        this.store = store;
        this.domain = domain;
    }

    void register(Routes routes) {
        routes.add("GET", "/inbox", this::inbox);
        routes.add("GET", "/inbox/conversation", this::conversation);
        routes.add("POST", "/inbox/conversation/message", this::sendMessage);
        routes.add("POST", "/inbox/conversations", this::update);
        routes.add("POST", "/inbox/conversation/status", this::vendorStatus);
        routes.add("POST", "/inbox/payment", this::pay);
        routes.add("POST", "/inbox/attachment", this::upload);
        routes.add("POST", "/inbox/leads", this::lead);
        routes.add("POST", "/inbox/replies", this::reply);
        routes.add("GET", "/chatbot/concierge", this::concierge);
    }

    /** GET inbox?filter=&query=&page=: a page of 20 of a folder or category, newest first. */
    Answer inbox(Call call) {
        Store.Account account = account(call);
        if (account == null) {
            return Answer.error(401, null, "Not signed in");
        }
        Predicate<Store.Conversation> filter = filter(intParam(call, "filter", INBOX));
        if (filter == null) {
            return Answer.error(404, null, "No such folder or category");
        }
        String query = call.param("query") == null ? null : call.param("query").toLowerCase(Locale.ROOT);
        int page = Math.max(1, intParam(call, "page", 1));
        List<Store.Conversation> found = mine(account).stream().filter(filter)
                .filter(c -> query == null || matches(c, query))
                .sorted(Comparator.comparingLong(InboxEndpoints::lastDate).reversed().thenComparing(c -> -c.id))
                .collect(Collectors.toList());
        JsonArray rows = new JsonArray();
        found.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(c -> rows.add(row(call, c)));
        JsonObject inbox = new JsonObject();
        inbox.addProperty("pendingMessages", pending(account));
        inbox.addProperty("total", found.size());
        inbox.add("folders", items(INBOX, "Inbox", UNREAD, "Unread", AWAITING, "Awaiting reply", ARCHIVED, "Archived"));
        inbox.add("categories", items(VENDORS, "Vendors", FRIENDS, "Friends"));
        inbox.add("conversations", rows);
        return Answer.ok(response(inbox));
    }

    /** GET inbox/conversation?id=: the conversation with its messages; the contact's are read from now on. */
    Answer conversation(Call call) {
        Store.Conversation c = owned(call, intParam(call, "id", 0));
        if (c == null) {
            return notFound(call);
        }
        c.messages.forEach(m -> m.read = true);
        JsonObject json = new JsonObject();
        json.addProperty("id", c.id);
        json.addProperty("locked", c.locked);
        if (c.vendor) {
            JsonObject vendor = new JsonObject();
            vendor.addProperty("name", c.contactName);
            vendor.addProperty("phone", c.contactPhone);
            vendor.addProperty("url", c.contactUrl);
            vendor.addProperty("location", c.contactLocation);
            vendor.addProperty("reviewRating", 0);
            vendor.addProperty("reviewCount", 0);
            vendor.addProperty("status", c.vendorStatus);
            json.add("vendor", vendor);
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("date", c.created);
        lead.addProperty("body", c.leadBody);
        lead.addProperty("weddingDate", c.weddingDate);
        lead.addProperty("guestsCount", c.guests);
        json.add("lead", lead);
        JsonArray messages = new JsonArray();
        c.messages.forEach(m -> messages.add(message(c, m)));
        json.add("messages", messages);
        return Answer.ok(response(json));
    }

    /**
     * POST inbox/conversation/message?paymentId=, JSON {conversationId, body, attachmentIdList,
     * trafficProviderData}: the message as stored. A message needs text or attachments; paymentId
     * sends it with that request's payment, once paid.
     */
    Answer sendMessage(Call call) {
        Store.Conversation c = owned(call, intParam(call, "conversationId", 0));
        if (c == null) {
            return notFound(call);
        }
        if (c.locked) {
            return Answer.error(400, null, "The vendor is no longer active");
        }
        List<Store.Attachment> attachments = new ArrayList<>();
        JsonElement ids = call.json.get("attachmentIdList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                Store.Attachment a = store.attachments.get(id.getAsString());
                if (a == null || a.conversation != c) {
                    return Answer.error(400, null, "Unknown attachment " + id.getAsString());
                }
                attachments.add(a);
            }
        }
        String body = call.param("body");
        Store.Payment payment = null;
        if (call.param("paymentId") != null) {
            int paymentId = intParam(call, "paymentId", 0);
            payment = c.messages.stream().map(m -> m.payment).filter(p -> p != null && p.id == paymentId).findFirst().orElse(null);
            if (payment == null || payment.token == null) {
                return Answer.error(400, null, "No paid payment " + paymentId + " in this conversation");
            }
        }
        if (body == null && attachments.isEmpty() && payment == null) {
            return Answer.error(400, null, "Empty message");
        }
        Store.Message m = new Store.Message(now(), true, body == null ? "" : body);
        m.payment = payment;
        m.attachments.addAll(attachments);
        attachments.forEach(a -> store.attachments.remove(a.id));
        c.messages.add(m);
        return Answer.ok(response(message(c, m)));
    }

    /** POST inbox/conversations, JSON {ids, action}: read, unread, archive, restore or delete; answers the unread count left. */
    Answer update(Call call) {
        Store.Account account = account(call);
        if (account == null) {
            return Answer.error(401, null, "Not signed in");
        }
        List<Store.Conversation> targets = new ArrayList<>();
        JsonElement ids = call.json.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Answer.error(400, null, "No conversations given");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            Store.Conversation c = store.conversations.get(id.getAsInt());
            if (c == null || c.account != account) {
                return Answer.error(404, null, "No conversation " + id);
            }
            targets.add(c);
        }
        String action = String.valueOf(call.param("action"));
        for (Store.Conversation c : targets) {
            switch (action) {
                case "read": c.messages.forEach(m -> m.read = true); break;
                case "unread":
                    c.messages.stream().filter(m -> !m.mine).reduce((a, b) -> b).ifPresent(m -> m.read = false);
                    break;
                case "archive": c.folder = ARCHIVED; break;
                case "restore": c.folder = INBOX; break;
                case "delete": store.conversations.remove(c.id); break;
                default: return Answer.error(400, null, "Unknown action " + action);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("response", pending(account));
        return Answer.ok(answer);
    }

    /** POST inbox/conversation/status?id=, JSON {status}: BOOKED or NOT_A_GOOD_FIT, for a vendor. */
    Answer vendorStatus(Call call) {
        Store.Conversation c = owned(call, intParam(call, "id", 0));
        if (c == null) {
            return notFound(call);
        }
        String status = call.param("status");
        if (!c.vendor || !("BOOKED".equals(status) || "NOT_A_GOOD_FIT".equals(status))) {
            return Answer.error(400, null, "A vendor's status is BOOKED or NOT_A_GOOD_FIT");
        }
        c.vendorStatus = status;
        return Answer.ok(response(new JsonObject()));
    }

    /**
     * POST inbox/payment?id=, JSON {token}: pays a payment request of the user's with a card token
     * of the card processor ("tok_…"); a request is paid once.
     */
    Answer pay(Call call) {
        Store.Account account = account(call);
        if (account == null) {
            return Answer.error(401, null, "Not signed in");
        }
        int id = intParam(call, "id", 0);
        Store.Payment payment = mine(account).stream().flatMap(c -> c.messages.stream())
                .map(m -> m.payment).filter(p -> p != null && p.id == id).findFirst().orElse(null);
        if (payment == null) {
            return Answer.error(404, null, "No payment " + id);
        }
        String token = call.param("token");
        if (payment.token != null) {
            return Answer.error(400, null, "Already paid");
        }
        if (token == null || !token.startsWith("tok_")) {
            return Answer.error(400, null, "The card was declined");
        }
        payment.token = token;
        return Answer.ok(response(new JsonObject()));
    }

    /** POST inbox/attachment?conversationId=, multipart "file": {id, title, url}, to send with a message. */
    Answer upload(Call call) {
        Store.Conversation c = owned(call, intParam(call, "conversationId", 0));
        if (c == null) {
            return notFound(call);
        }
        Call.Upload file = call.uploads.get("file");
        if (file == null || file.bytes.length == 0) {
            return Answer.error(400, null, "No file");
        }
        String id = "a" + store.token().substring(0, 12);
        String url = call.webOrigin(domain) + "/uploads/" + store.savePicture(file.contentType, file.bytes);
        Store.Attachment a = new Store.Attachment(id, c, file.fileName, url);
        store.attachments.put(id, a);
        return Answer.ok(response(attachment(a)));
    }

    /**
     * POST inbox/leads, for the session's account (the web's request form on a vendor's page):
     * vendorName and body, and optionally weddingDate (yyyy-MM-dd, else the account's), guests,
     * phone, location, url.
     */
    Answer lead(Call call) {
        Store.Account account = account(call);
        if (account == null) {
            return Answer.error(401, null, "Not signed in");
        }
        if (call.param("vendorName") == null || call.param("body") == null) {
            return Answer.error(400, null, "vendorName and body are required");
        }
        String weddingDate = call.param("weddingDate") != null ? call.param("weddingDate")
                : account.weddingDate == null ? null : account.weddingDate.toString();
        Store.Conversation c = new Store.Conversation(store.nextConversationId++, account, true, call.param("vendorName"),
                now(), call.param("body"), weddingDate,
                call.param("guests") == null ? null : intParam(call, "guests", 0));
        c.contactPhone = call.param("phone");
        c.contactLocation = call.param("location");
        c.contactUrl = call.param("url");
        store.conversations.put(c.id, c);
        return Answer.ok(response(created(call, c, null)));
    }

    /**
     * POST inbox/replies: a contact writes body. To a conversation (conversationId), from its
     * vendor, who may ask for a payment (paymentTitle, paymentAmount in cents) or close the
     * conversation (closed=true); or, as a friend (name), to the account of the email to.
     */
    Answer reply(Call call) {
        Store.Conversation c;
        if (call.param("conversationId") != null) {
            c = store.conversations.get(intParam(call, "conversationId", 0));
            if (c == null) {
                return Answer.error(404, null, "No such conversation");
            }
        } else {
            Store.Account to = store.account(call.param("to"));
            if (to == null || call.param("name") == null || call.param("body") == null) {
                return Answer.error(400, null, "A friend's message needs the account (to), a name and a body");
            }
            c = new Store.Conversation(store.nextConversationId++, to, false, call.param("name"), now(), call.param("body"),
                    to.weddingDate == null ? null : to.weddingDate.toString(), null);
            store.conversations.put(c.id, c);
            return Answer.ok(response(created(call, c, null)));
        }
        Store.Message m = new Store.Message(now(), false, call.param("body") == null ? "" : call.param("body"));
        if (call.param("paymentAmount") != null) {
            if (!c.vendor || call.param("paymentTitle") == null || intParam(call, "paymentAmount", 0) <= 0) {
                return Answer.error(400, null, "A vendor asks for a payment with a title and a positive amount");
            }
            m.payment = new Store.Payment(store.nextPaymentId++, call.param("paymentTitle"), intParam(call, "paymentAmount", 0));
        } else if (call.param("body") == null) {
            return Answer.error(400, null, "Empty message");
        }
        c.messages.add(m);
        c.locked = c.locked || "true".equals(call.param("closed"));
        c.folder = INBOX;
        return Answer.ok(response(created(call, c, m.payment)));
    }

    /**
     * GET chatbot/concierge?userType=&userId=&sellerId=: the concierge chat is there for signed-up
     * users (userType "user" and a known id); anonymous visitors get 404.
     */
    Answer concierge(Call call) {
        Store.Account account = "user".equals(call.param("userType")) && call.param("userId") != null
                ? store.accountsByEmail.values().stream().filter(a -> String.valueOf(a.id).equals(call.param("userId"))).findFirst().orElse(null)
                : null;
        if (account == null) {
            return Answer.error(404, null, "The concierge is not available");
        }
        JsonObject button = new JsonObject();
        button.addProperty("label", "Talk to your concierge");
        button.addProperty("url", call.webOrigin(domain) + "/concierge" + (call.param("sellerId") == null ? "" : "?seller=" + call.param("sellerId")));
        JsonObject config = new JsonObject();
        config.addProperty("online", true);
        config.addProperty("visibleOnStart", true);
        config.addProperty("soundEnabled", true);
        config.addProperty("unreadCount", pending(account));
        config.add("primaryButton", button);
        return Answer.ok(response(config));
    }

    private Store.Account account(Call call) {
        Store.Session session = store.session(call);
        return session == null ? null : session.account;
    }

    /** The session account's conversation, or null (also when not signed in). */
    private Store.Conversation owned(Call call, int id) {
        Store.Account account = account(call);
        Store.Conversation c = store.conversations.get(id);
        return account == null || c == null || c.account != account ? null : c;
    }

    private Answer notFound(Call call) {
        return account(call) == null ? Answer.error(401, null, "Not signed in") : Answer.error(404, null, "No such conversation");
    }

    private List<Store.Conversation> mine(Store.Account account) {
        return store.conversations.values().stream().filter(c -> c.account == account).collect(Collectors.toList());
    }

    private static Predicate<Store.Conversation> filter(int id) {
        switch (id) {
            case INBOX: return c -> c.folder == INBOX;
            case UNREAD: return c -> c.folder == INBOX && unread(c) > 0;
            case AWAITING: return c -> c.folder == INBOX && c.vendor && c.messages.stream().allMatch(m -> m.mine);
            case ARCHIVED: return c -> c.folder == ARCHIVED;
            case VENDORS: return c -> c.folder == INBOX && c.vendor;
            case FRIENDS: return c -> c.folder == INBOX && !c.vendor;
            default: return null;
        }
    }

    private static boolean matches(Store.Conversation c, String query) {
        return c.contactName.toLowerCase(Locale.ROOT).contains(query) || c.leadBody.toLowerCase(Locale.ROOT).contains(query)
                || c.messages.stream().anyMatch(m -> m.body.toLowerCase(Locale.ROOT).contains(query));
    }

    private static long unread(Store.Conversation c) {
        return c.messages.stream().filter(m -> !m.read).count();
    }

    /** Unread messages of the conversations not archived. */
    private int pending(Store.Account account) {
        return (int) mine(account).stream().filter(c -> c.folder == INBOX).mapToLong(InboxEndpoints::unread).sum();
    }

    private static long lastDate(Store.Conversation c) {
        return c.messages.isEmpty() ? c.created : c.messages.get(c.messages.size() - 1).date;
    }

    private JsonObject row(Call call, Store.Conversation c) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", c.id);
        contact.addProperty("name", c.contactName);
        contact.addProperty("online", false);
        JsonObject row = new JsonObject();
        row.addProperty("id", c.id);
        row.addProperty("categoryId", c.vendor ? VENDORS : FRIENDS);
        row.addProperty("body", c.messages.isEmpty() ? c.leadBody : c.messages.get(c.messages.size() - 1).body);
        row.addProperty("messagesCount", c.messages.size() + 1);
        row.addProperty("lastMessageDate", lastDate(c));
        row.addProperty("unreadMessagesCount", unread(c));
        row.addProperty("isRead", unread(c) == 0);
        row.addProperty("status", c.vendorStatus);
        row.add("contact", contact);
        row.addProperty("url", url(call, c));
        row.addProperty("type", c.vendor ? "VENDOR" : "FRIEND");
        return row;
    }

    private static JsonObject message(Store.Conversation c, Store.Message m) {
        JsonObject json = new JsonObject();
        json.addProperty("conversationId", c.id);
        json.addProperty("date", m.date);
        json.addProperty("owner", m.mine ? 1 : 2);
        json.addProperty("senderName", m.mine ? c.account.name : c.contactName);
        json.addProperty("body", m.body);
        json.addProperty("read", m.read);
        if (m.payment != null) {
            JsonObject payment = new JsonObject();
            payment.addProperty("type", m.mine ? "PAYMENT" : "REQUEST");
            payment.addProperty("paymentId", m.payment.id);
            payment.addProperty("title", m.payment.title);
            payment.addProperty("amountLabel", String.format(Locale.ENGLISH, "€%d.%02d", m.payment.amountCents / 100, m.payment.amountCents % 100));
            payment.addProperty("paid", m.payment.token != null);
            json.add("payment", payment);
        }
        JsonArray attachments = new JsonArray();
        m.attachments.forEach(a -> attachments.add(attachment(a)));
        json.add("attachments", attachments);
        return json;
    }

    private static JsonObject attachment(Store.Attachment a) {
        JsonObject json = new JsonObject();
        json.addProperty("id", a.id);
        json.addProperty("title", a.title);
        json.addProperty("url", a.url);
        return json;
    }

    private JsonObject created(Call call, Store.Conversation c, Store.Payment payment) {
        JsonObject json = new JsonObject();
        json.addProperty("conversationId", c.id);
        json.addProperty("url", url(call, c));
        if (payment != null) {
            json.addProperty("paymentId", payment.id);
        }
        return json;
    }

    private String url(Call call, Store.Conversation c) {
        // a vendor's (a request) carries the authsolic the app opens natively, a friend's its id
        return call.webOrigin(domain) + "/inbox-conversation.php?"
                + (c.vendor ? "authsolic=" + c.id + "x" + c.account.id : "id=" + c.id);
    }

    private static JsonArray items(Object... idsAndTitles) {
        JsonArray items = new JsonArray();
        for (int i = 0; i + 1 < idsAndTitles.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("id", (Integer) idsAndTitles[i]);
            item.addProperty("title", (String) idsAndTitles[i + 1]);
            items.add(item);
        }
        return items;
    }

    private static int intParam(Call call, String name, int fallback) {
        String value = call.param(name);
        if (value == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " is not a number");
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject response(JsonElement value) {
        JsonObject json = new JsonObject();
        json.add("response", value);
        return json;
    }
}
