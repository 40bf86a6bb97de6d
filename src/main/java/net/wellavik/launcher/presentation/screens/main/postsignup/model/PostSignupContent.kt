/*
 * Models post-signup content where every field is nullable: a header, a close label with its own
 * tracking event, and a list of items that can each carry a tracking event.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

class PostSignupContent(
    val title: String?,
    val subtitle: String?,
    val closeLabel: String?,
    val closeTracking: TrackingEvent?,
    val items: List<ContentItem>?
) {

    class TrackingEvent(
        val name: String? = null,
        val type: String? = null,
        val cExtr: String? = null
    ) {
        // Analytics script call, only built when every field is set
        fun buildScript(): String? {
            // isNullOrEmpty rejects null and "" alike, so name="Reviews", type="", cExtr="x"
            // returns null rather than a partial script.
            return if (!name.isNullOrEmpty() && !type.isNullOrEmpty() && !cExtr.isNullOrEmpty()) {
                "ga_trackEventAll('$name', '$type', '$cExtr', 0, 1);"
            } else {
                null
            }
        }
    }

    /**
     * Has the same fields as PostSignupItem, but nested here.
     */
    class ContentItem(
        val title: String? = null,
        val subtitle: String? = null,
        val action: String? = null,
        val count: Int? = null,
        val tracking: TrackingEvent? = null
    )
}
