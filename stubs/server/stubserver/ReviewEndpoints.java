/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the written review
 * that core_domain_review's ReviewApi sends from the app's feedback form, kept in the Store.
 */
package stubserver;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

final class ReviewEndpoints {

    private static final String[] FIELDS = {"comments", "userId", "appVersion", "system", "model", "additionalData"};

    private final Store store;

    ReviewEndpoints(Store store) {
        this.store = store;
    }

    /**
     * POST app/feedback (JSON: comments, userId, appVersion, system, model, additionalData):
     * {"id": n}, the review's number; a review without comments is refused.
     */
    Answer feedback(Call call) {
        String comments = call.param("comments");
        if (comments == null || comments.isBlank()) {
            return Answer.error(400, null, "comments are required");
        }
        Map<String, String> review = new LinkedHashMap<>();
        for (String field : FIELDS) {
            review.put(field, call.param(field));
        }
        store.reviews.add(review);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", store.reviews.size());
        return Answer.ok(answer);
    }
}
