/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the auth calls of
 * core_domain_auth's AuthApi, relative to the onboarding base URL. Failures carry the reference
 * codes the app maps: 26010 no account for that email or social token, 26020 wrong password (both
 * "invalid credentials"), 26100 account locked after SIGN_IN_ATTEMPTS wrong passwords in a row,
 * and 26000 email already registered. A malformed or missing field is a plain 400 without code.
 * It also takes the sign-up's internal tracking, which the web root receives.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class AuthEndpoints {

    static final int EMAIL_TAKEN = 26000;
    static final int UNKNOWN_ACCOUNT = 26010;
    static final int WRONG_PASSWORD = 26020;
    static final int ACCOUNT_LOCKED = 26100;

    static final DateTimeFormatter FORM_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Pattern EMAIL =
            Pattern.compile("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private final Store store;

    AuthEndpoints(Store store) {
        this.store = store;
    }

    /** POST auth/signin: email and password, or googleToken / facebookToken. */
    Answer signIn(Call call) {
        String social = call.param("googleToken") != null ? call.param("googleToken") : call.param("facebookToken");
        if (social != null) {
            Store.Account account = store.accountBySocialToken(social);
            return account == null
                    ? Answer.error(400, UNKNOWN_ACCOUNT, "No account is linked to this sign-in")
                    : session(call, account, false);
        }
        String email = call.param("email");
        String password = call.param("password");
        if (email == null || password == null) {
            return Answer.error(400, null, "email and password are required");
        }
        Store.Account account = store.account(email);
        if (account == null) {
            return Answer.error(400, UNKNOWN_ACCOUNT, "No account has this email");
        }
        if (account.locked) {
            return Answer.error(400, ACCOUNT_LOCKED, "This account is locked");
        }
        if (!password.equals(account.password)) {
            account.failedSignIns++;
            account.locked = account.failedSignIns >= Store.SIGN_IN_ATTEMPTS;
            return Answer.error(400, WRONG_PASSWORD, "Wrong password");
        }
        account.failedSignIns = 0;
        return session(call, account, false);
    }

    /** POST auth/email/validate: email is free to sign up with. */
    Answer validateEmail(Call call) {
        String email = call.param("email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return Answer.error(400, null, "Not a valid email address");
        }
        if (store.account(email) != null) {
            return Answer.error(400, EMAIL_TAKEN, "An account already has this email");
        }
        return Answer.done();
    }

    /** POST auth/signup/validate: the registration form, checked as auth/signup checks it. */
    Answer validateSignUp(Call call) {
        Answer refused = checkForm(call);
        return refused != null ? refused : Answer.done();
    }

    /** POST auth/signup (multipart): creates the account and signs it in. */
    Answer signUp(Call call) {
        Answer refused = checkForm(call);
        if (refused != null) {
            return refused;
        }
        Store.Account account = store.createAccount(call.param("userEmail"));
        account.password = call.param("userPassword");
        if (call.param("authType") != null) {
            account.socialTokens.add(call.param("authType"));
        }
        account.name = call.param("userName");
        account.lastName = call.param("userLastName");
        account.role = call.param("role");
        account.countryId = call.param("countryId");
        account.cityId = call.param("cityId");
        account.regionId = call.param("cityCountryId");
        account.phoneNumber = call.param("phoneNumber");
        account.newsletter = Boolean.parseBoolean(call.param("newsletter"));
        account.numGuests = number(call.param("attendees"));
        account.estimatedCost = number(call.param("budget"));
        if (weddingDate(call) != null) {
            account.weddingDate = LocalDate.parse(weddingDate(call), FORM_DATE);
        }
        Call.Upload photo = call.uploads.get("photo");
        if (photo != null) {
            account.avatarUrl = call.origin() + "/uploads/" + store.savePicture(photo.contentType, photo.bytes);
        }
        return session(call, account, true);
    }

    /** POST auth/password/recover: "sends" a reset mail to a known email. */
    Answer recoverPassword(Call call) {
        String email = call.param("email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return Answer.error(400, null, "Not a valid email address");
        }
        Store.Account account = store.account(email);
        if (account == null) {
            return Answer.error(404, null, "No account has this email");
        }
        store.resetMails.add(new Store.ResetMail(account.email, store.token()));
        return Answer.done();
    }

    /**
     * POST trace/internalTracking.php (web root): a sign-up's internal tracking, the form field
     * "trackings" holding {"singleTrack": {...}}. Accepted when it is such a JSON object.
     */
    Answer internalTracking(Call call) {
        String trackings = call.param("trackings");
        try {
            if (trackings != null && JsonParser.parseString(trackings).getAsJsonObject().has("singleTrack")) {
                return Answer.done();
            }
        } catch (RuntimeException e) {
            // not JSON, or not an object: refused below
        }
        return Answer.error(400, null, "trackings must be a JSON object with singleTrack");
    }

    /**
     * The refusal of a sign-up form, or null when it can be signed up: name, email, country and
     * role are required, and a password of 6 characters or more unless a social token is given.
     */
    private Answer checkForm(Call call) {
        List<String> missing = new ArrayList<>();
        for (String field : new String[]{"userName", "userEmail", "countryId", "role"}) {
            if (call.param(field) == null) {
                missing.add(field);
            }
        }
        if (call.param("authType") == null && call.param("userPassword") == null) {
            missing.add("userPassword");
        }
        if (!missing.isEmpty()) {
            return Answer.error(400, null, "Missing fields: " + String.join(", ", missing));
        }
        String email = call.param("userEmail");
        if (!EMAIL.matcher(email).matches()) {
            return Answer.error(400, null, "Not a valid email address");
        }
        if (call.param("authType") == null && call.param("userPassword").length() < 6) {
            return Answer.error(400, null, "The password needs 6 characters or more");
        }
        if (weddingDate(call) != null) {
            try {
                LocalDate.parse(weddingDate(call), FORM_DATE);
            } catch (DateTimeParseException e) {
                return Answer.error(400, null, "The date is not dd/MM/yyyy");
            }
        }
        if (store.account(email) != null) {
            return Answer.error(400, EMAIL_TAKEN, "An account already has this email");
        }
        return null;
    }

    /**
     * A new session for account: the cookie values the app keeps, and the pb_* cookies (and
     * USER_BIENVENIDA after a sign-up) that it copies into the web views.
     */
    private Answer session(Call call, Store.Account account, boolean signedUp) {
        Store.Session session = store.openSession(account);
        JsonObject cookie = new JsonObject();
        cookie.addProperty("phpSessionId", session.id);
        cookie.addProperty("uc", session.uc);
        cookie.addProperty("userId", String.valueOf(account.id));
        cookie.addProperty("userType", "user");
        JsonObject answer = new JsonObject();
        answer.add("cookie", cookie);

        call.setCookie("pb_name", account.name);
        call.setCookie("pb_mail", account.email);
        if (account.phoneNumber != null) {
            call.setCookie("pb_telefono", account.phoneNumber);
        }
        if (account.weddingDate != null) {
            call.setCookie("pb_fecha", account.weddingDate.format(FORM_DATE));
        }
        if (account.role != null) {
            call.setCookie("pb_rol", account.role);
        }
        if (signedUp) {
            call.setCookie("USER_BIENVENIDA", "1");
        }
        return Answer.ok(answer);
    }

    /**
     * The form's wedding date: weddingDate, else userBirthDate, the field the registration forms
     * fill with their date.
     */
    private static String weddingDate(Call call) {
        return call.param("weddingDate") != null ? call.param("weddingDate") : call.param("userBirthDate");
    }

    private static Integer number(String text) {
        try {
            return text == null ? null : Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
