/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the legacy
 * (Retrofit 1) calls of DataService (push devices, under the app users URL with the core version)
 * and WebService (the user's menu and picture uploads, on the web site), and the uploaded pictures.
 * Legacy answers are {"result": ...} or {"error": ...}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LegacyEndpoints {

    private final Store store;
    private final String domain;

    LegacyEndpoints(Store store, String domain) {
        this.store = store;
        this.domain = domain;
    }

    /** POST /device/register: token, version, android_id. */
    Answer registerDevice(Call call) {
        String token = call.param("token");
        if (token == null) {
            return failure(400, "token is required");
        }
        Store.Device device = store.devices.computeIfAbsent(token, Store.Device::new);
        device.version = call.param("version");
        device.androidId = call.param("android_id");
        return result(device(device));
    }

    /** GET /device: token; a registered device as the server keeps it (what its push sender reads). */
    Answer device(Call call) {
        Store.Device device = call.param("token") == null ? null : store.devices.get(call.param("token"));
        return device == null ? failure(404, "Unknown device") : result(device(device));
    }

    /** POST /device/heartbeat: token, version of a registered device. */
    Answer heartbeat(Call call) {
        Store.Device device = call.param("token") == null ? null : store.devices.get(call.param("token"));
        if (device == null) {
            return failure(404, "Unknown device");
        }
        device.version = call.param("version");
        device.heartbeats++;
        return result(device(device));
    }

    /** POST /device/bind: user_id, token; the user gets the device's pushes. */
    Answer bindUser(Call call) {
        Store.Device device = call.param("token") == null ? null : store.devices.get(call.param("token"));
        if (device == null) {
            return failure(404, "Unknown device");
        }
        Store.Account account;
        try {
            account = store.accountById(Integer.parseInt(call.param("user_id")));
        } catch (NumberFormatException | NullPointerException e) {
            account = null;
        }
        if (account == null) {
            return failure(404, "Unknown user");
        }
        device.userId = account.id;
        return result(device(device));
    }

    /** POST /device/unbind: token. */
    Answer unbindUser(Call call) {
        Store.Device device = call.param("token") == null ? null : store.devices.get(call.param("token"));
        if (device == null) {
            return failure(404, "Unknown device");
        }
        device.userId = null;
        return result(device(device));
    }

    /** GET /app-menu.php: the session's user and the entries for a signed-in or signed-out user. */
    Answer menu(Call call) {
        Store.Session session = store.session(call);
        String web = call.webOrigin(domain);
        JsonObject user = new JsonObject();
        JsonArray menu = new JsonArray();
        user.addProperty("logged", session != null);
        if (session != null) {
            Store.Account a = session.account;
            user.addProperty("nombre", a.name);
            user.addProperty("rol", a.role);
            user.addProperty("avatar", a.avatarUrl);
            user.addProperty("avatarColor", "#B71C4B");
            user.addProperty("numMessages", 0);
            user.addProperty("urlPerfil", web + "/users-profile.php");
            user.addProperty("urlMessages", web + "/users-messages.php");
            menu.add(item("My profile", web + "/users-profile.php"));
            menu.add(item("Messages", web + "/users-messages.php"));
            menu.add(item("Log out", web + "/users-logout.php"));
        } else {
            menu.add(item("Log in", web + "/users-login.php"));
            menu.add(item("Sign up", web + "/users-signup.php"));
        }
        JsonObject answer = new JsonObject();
        answer.add("user", user);
        answer.add("menu", menu);
        answer.add("hideBarsUrls", new JsonArray());
        answer.add("stackBottomUrls", new JsonArray());
        return result(answer);
    }

    /**
     * POST /app-uploader.php (multipart file, type, data): keeps the picture as the signed-in
     * user's avatar or cover. errorCode 0 with the script the page runs, 1 when not signed in or
     * without a file.
     */
    Answer upload(Call call) {
        Store.Session session = store.session(call);
        Call.Upload file = call.uploads.get("file");
        JsonObject answer = new JsonObject();
        if (session == null || file == null) {
            answer.addProperty("errorCode", 1);
            return Answer.ok(answer);
        }
        String url = call.origin() + "/uploads/" + store.savePicture(file.contentType, file.bytes);
        String type = call.param("type") == null ? "" : call.param("type");
        if (type.equals("cover")) {
            session.account.coverUrl = url;
        } else {
            session.account.avatarUrl = url;
        }
        answer.addProperty("errorCode", 0);
        answer.addProperty("callback", "appUploaderDone(" + Call.GSON.toJson(type) + ", " + Call.GSON.toJson(url) + ")");
        return Answer.ok(answer);
    }

    /** GET /uploads/{name}: an uploaded picture. */
    Answer picture(Call call) {
        Store.Picture picture = store.pictures.get(call.path.substring(call.path.lastIndexOf('/') + 1));
        return picture == null ? Answer.error(404, null, "No such picture") : Answer.bytes(picture.contentType, picture.bytes);
    }

    private static JsonObject device(Store.Device device) {
        JsonObject json = new JsonObject();
        json.addProperty("token", device.token);
        json.addProperty("version", device.version);
        json.addProperty("androidId", device.androidId);
        json.addProperty("userId", device.userId);
        json.addProperty("heartbeats", device.heartbeats);
        return json;
    }

    private static JsonObject item(String anchor, String link) {
        JsonObject item = new JsonObject();
        item.addProperty("anchor", anchor);
        item.addProperty("badge", "0");
        item.addProperty("type", "link");
        item.addProperty("link", link);
        return item;
    }

    private static Answer result(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Answer.ok(answer);
    }

    private static Answer failure(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return Answer.json(status, answer);
    }
}
