/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the state it keeps
 * in memory, made only from the calls it got (accounts, sessions, devices, uploaded pictures and
 * the password-reset mails it would have sent, the inbox conversations with their messages and
 * attachments). The server serves one call at a time.
 */
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    /** Failed password sign-ins in a row that lock an account. */
    static final int SIGN_IN_ATTEMPTS = 5;

    static final class Account {
        final int id;
        final String email;
        String password;
        final Set<String> socialTokens = new HashSet<>();
        String name;
        String lastName;
        String fullName;
        String partnerName;
        String role;
        String aboutMe;
        String countryId;
        String cityId;
        String cityDesc;
        String regionId;
        String regionDesc;
        String venueId;
        String venueName;
        Boolean venueListed;
        Integer numGuests;
        Integer estimatedCost;
        String weddingDetails;
        String phoneNumber;
        LocalDate weddingDate;
        String weddingStartTime;
        String weddingEndTime;
        boolean newsletter;
        String avatarUrl;
        String coverUrl;
        int failedSignIns;
        boolean locked;

        Account(int id, String email) {
            this.id = id;
            this.email = email;
        }
    }

    static final class Session {
        final String id;
        final String uc;
        final Account account;

        Session(String id, String uc, Account account) {
            this.id = id;
            this.uc = uc;
            this.account = account;
        }
    }

    static final class Device {
        final String token;
        String version;
        String androidId;
        Integer userId;
        int heartbeats;

        Device(String token) {
            this.token = token;
        }
    }

    /** A password-reset mail the real server would have sent. */
    static final class ResetMail {
        final String email;
        final String token;

        ResetMail(String email, String token) {
            this.email = email;
            this.token = token;
        }
    }

    static final class Picture {
        final String contentType;
        final byte[] bytes;

        Picture(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * A conversation of an account with a contact: a vendor it sent a request to (the lead), or a
     * friend who wrote through the web. folder is 1 (inbox) or 10 (archived).
     */
    static final class Conversation {
        final int id;
        final Account account;
        final boolean vendor;
        final String contactName;
        String contactPhone;
        String contactUrl;
        String contactLocation;
        String vendorStatus;
        boolean locked;
        int folder = 1;
        final long created;
        final String leadBody;
        final String weddingDate;
        final Integer guests;
        final List<Message> messages = new ArrayList<>();

        Conversation(int id, Account account, boolean vendor, String contactName, long created, String leadBody,
                     String weddingDate, Integer guests) {
            this.id = id;
            this.account = account;
            this.vendor = vendor;
            this.contactName = contactName;
            this.created = created;
            this.leadBody = leadBody;
            this.weddingDate = weddingDate;
            this.guests = guests;
        }
    }

    /** mine: the account wrote it; read: the account has seen it. */
    static final class Message {
        final long date;
        final boolean mine;
        final String body;
        boolean read;
        Payment payment;
        final List<Attachment> attachments = new ArrayList<>();

        Message(long date, boolean mine, String body) {
            this.date = date;
            this.mine = mine;
            this.body = body;
            this.read = mine;
        }
    }

    /** A vendor's payment request; token is the card token it was paid with. */
    static final class Payment {
        final int id;
        final String title;
        final int amountCents;
        String token;

        Payment(int id, String title, int amountCents) {
            this.id = id;
            this.title = title;
            this.amountCents = amountCents;
        }
    }

    /** A file uploaded to a conversation; its bytes are kept as a picture, served at url. */
    static final class Attachment {
        final String id;
        final Conversation conversation;
        final String title;
        final String url;

        Attachment(String id, Conversation conversation, String title, String url) {
            this.id = id;
            this.conversation = conversation;
            this.title = title;
            this.url = url;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 1000;
    private int nextPictureId = 1;

    final Map<String, Account> accountsByEmail = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, Picture> pictures = new HashMap<>();
    final Map<Integer, HomeEndpoints.Home> homes = new HashMap<>();
    final List<ResetMail> resetMails = new ArrayList<>();
    /** The written reviews of the app's feedback form (ReviewEndpoints), in the order they came. */
    final List<Map<String, String>> reviews = new ArrayList<>();
    final Map<Integer, ChecklistEndpoints.Checklist> checklists = new HashMap<>();
    final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    final Map<String, Attachment> attachments = new HashMap<>();
    int nextConversationId = 1;
    int nextPaymentId = 1;
    /** Each account's guest list (GuestListEndpoints), by account id. */
    final Map<Integer, GuestListEndpoints.GuestBook> guestBooks = new HashMap<>();
    /** The vendor directory (VendorEndpoints) and, by account id, the ids of the vendors hired. */
    final List<VendorEndpoints.Vendor> vendors = new ArrayList<>();
    final Map<Integer, Set<String>> hiredVendors = new HashMap<>();

    Account account(String email) {
        return email == null ? null : accountsByEmail.get(email.toLowerCase());
    }

    Account accountById(int id) {
        return accountsByEmail.values().stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    Account accountBySocialToken(String token) {
        return token == null ? null
                : accountsByEmail.values().stream().filter(a -> a.socialTokens.contains(token)).findFirst().orElse(null);
    }

    Account createAccount(String email) {
        Account account = new Account(nextAccountId++, email);
        accountsByEmail.put(email.toLowerCase(), account);
        return account;
    }

    Session openSession(Account account) {
        Session session = new Session(token(), token(), account);
        sessions.put(session.id, session);
        return session;
    }

    /** The session named by the PHPSESSID cookie of the call, or null. */
    Session session(Call call) {
        String id = call.cookies().get("PHPSESSID");
        return id == null ? null : sessions.get(id);
    }

    String savePicture(String contentType, byte[] bytes) {
        String name = "p" + (nextPictureId++) + (contentType.contains("png") ? ".png" : ".jpg");
        pictures.put(name, new Picture(contentType, bytes));
        return name;
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
