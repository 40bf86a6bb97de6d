/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): an answer to one
 * call, JSON or bytes, with its status.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

final class Answer {

    final int status;
    final String contentType;
    final byte[] body;

    private Answer(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Answer json(int status, JsonElement json) {
        return new Answer(status, "application/json; charset=utf-8", Call.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Answer ok(JsonElement json) {
        return json(200, json);
    }

    /** An empty JSON object: the call did what it was asked. */
    static Answer done() {
        return ok(new JsonObject());
    }

    /**
     * A failed call: {"code": code, "message": message}; code is the app's reference code (e.g.
     * 26010), left out when null.
     */
    static Answer error(int status, Integer code, String message) {
        JsonObject json = new JsonObject();
        if (code != null) {
            json.addProperty("code", code);
        }
        json.addProperty("message", message);
        return json(status, json);
    }

    static Answer bytes(String contentType, byte[] body) {
        return new Answer(200, contentType, body);
    }
}
