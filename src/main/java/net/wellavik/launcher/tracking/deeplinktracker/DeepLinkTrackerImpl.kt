/*
 * Stores the url, section and tracking id for one deep link, along with a TrackingState. A caller
 * first sets the section and id. trackDeepLink then checks canTrack, moves the state from IDLE to
 * TRACKING and notifies the listener, so a link is tracked only once until reset returns
 * everything to null and IDLE. buildTrackingScript escapes both values so they can sit safely
 * inside single-quoted JavaScript strings.
 */
package net.wellavik.launcher.tracking.deeplinktracker

internal class DeepLinkTrackerImpl : DeepLinkTracker {

    private var url: String? = null
    private var section: String? = null
    private var trackingId: Int? = null
    /**
     * The state is publicly writable; canTrack requires IDLE.
     */
    var state: TrackingState = TrackingState.IDLE

    override fun setUrl(url: String?) {
        this.url = url
    }

    override fun getUrl(): String? = url

    override fun setSection(section: String?) {
        this.section = section
    }

    override fun getSection(): String? = section

    override fun setTrackingId(trackingId: Int?) {
        this.trackingId = trackingId
    }

    fun getTrackingId(): Int? = trackingId

    override fun reset() {
        url = null
        section = null
        trackingId = null
        state = TrackingState.IDLE
    }

    override fun matchesTrackingId(id: Int): Boolean {
        // Unlike canTrack, this check ignores state, so it still matches after tracking has
        // started.
        return trackingId != null && !section.isNullOrEmpty() && trackingId == id
    }

    /**
     * Example: with section "home" and id 5, the first call with 5 notifies the listener; a second
     * call returns early because the state is now TRACKING.
     */
    override fun trackDeepLink(deepLinkProvider: DeepLinkListener, id: Int) {
        if (!canTrack(id)) return
        state = TrackingState.TRACKING
        deepLinkProvider.onTrackingStarted()
    }

    override fun buildTrackingScript(reduced: String): String {
        return "appTrackPTrafico('${escapeJsString(reduced)}', '${escapeJsString(section)}');"
    }

    private fun escapeJsString(value: String?): String {
        val text = value.toString()
        val builder = StringBuilder(text.length)
        for (c in text) {
            when {
                c == '\\' -> builder.append("\\\\")
                c == '\'' -> builder.append("\\'")
                c == '"' -> builder.append("\\\"")
                c < ' ' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029' ->
                    builder.append(String.format("\\u%04x", c.toInt()))
                else -> builder.append(c)
            }
        }
        return builder.toString()
    }

    /**
     * The section must be non-empty and the id must equal the stored trackingId; a null stored id
     * never equals an Int.
     */
    fun canTrack(id: Int): Boolean {
        return !section.isNullOrEmpty() && trackingId == id && state == TrackingState.IDLE
    }
}
