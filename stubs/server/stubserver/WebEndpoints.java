/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the web site's
 * pages that the app's web sections and its login dialog load, under the web host of the domain
 * (www.<domain>). Each page is plain HTML computed from the request: the path and query asked
 * for, whether the session cookie arrived (and whose session it is), the user agent, and the
 * verificaComSession() the app's scripts call. A page asked for with ?bridge=<method>&args=<JSON
 * array> calls that method of the app's bridge (androidAppUsersProxy) with those arguments when
 * it loads. The login page's form (POST /users-login.php) opens a session for a known account.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;

final class WebEndpoints {

    private final Store store;
    private final String domain;

    WebEndpoints(Store store, String domain) {
        this.store = store;
        this.domain = domain;
    }

    /** GET any path of the web host: its page. */
    Answer page(Call call) {
        if (!isWebHost(call)) {
            return Answer.error(404, null, "Not found");
        }
        return html(call, store.session(call), null);
    }

    /**
     * POST /users-login.php: email and password. A known account gets a session (its PHPSESSID,
     * UC and USER_ID cookies) and the login result page; anything else the login page again with
     * the error.
     */
    Answer login(Call call) {
        if (!isWebHost(call)) {
            return Answer.error(404, null, "Not found");
        }
        Store.Account account = store.account(call.param("email"));
        if (account == null || account.password == null || !account.password.equals(call.param("password"))) {
            return html(call, null, "Wrong email or password");
        }
        Store.Session session = store.openSession(account);
        call.setCookie("PHPSESSID", session.id);
        call.setCookie("UC", session.uc);
        call.setCookie("USER_ID", String.valueOf(account.id));
        return html(call, session, null);
    }

    private boolean isWebHost(Call call) {
        String host = call.header("Host");
        String name = host == null ? "" : host.replaceFirst(":\\d+$", "");
        return name.equalsIgnoreCase("www." + domain) || name.equalsIgnoreCase("m." + domain);
    }

    private Answer html(Call call, Store.Session session, String error) {
        String query = call.exchange.getRequestURI().getRawQuery();
        String bridge = call.param("bridge");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(call.path)).append("</title><script>function verificaComSession(){return '")
                .append(session != null).append("';}</script></head><body>")
                .append("<p id=\"path\">").append(escape(call.path)).append("</p>")
                .append("<p id=\"query\">").append(escape(query == null ? "" : query)).append("</p>")
                .append("<p id=\"session\">")
                .append(session == null ? "no session" : "session of " + escape(session.account.email))
                .append("</p><p id=\"cookie\">").append(call.cookies().containsKey("PHPSESSID") ? "session cookie sent" : "no session cookie")
                .append("</p><p id=\"agent\">").append(escape(String.valueOf(call.header("User-Agent")))).append("</p>");
        if (error != null) {
            page.append("<p id=\"error\">").append(escape(error)).append("</p>");
        }
        if (call.path.endsWith("/users-login.php") && session == null) {
            page.append("<form method=\"post\" action=\"/users-login.php\"><input name=\"email\">")
                    .append("<input name=\"password\" type=\"password\"><button>Log in</button></form>");
        }
        if (bridge != null && bridge.matches("[A-Za-z]+")) {
            JsonArray args = call.param("args") == null ? new JsonArray() : JsonParser.parseString(call.param("args")).getAsJsonArray();
            page.append("<script>androidAppUsersProxy.").append(bridge).append('(');
            for (int i = 0; i < args.size(); i++) {
                page.append(i == 0 ? "" : ",").append(Call.GSON.toJson(args.get(i)));
            }
            page.append(");</script>");
        }
        page.append("</body></html>");
        return Answer.bytes("text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
