package net.wellavik.libs.lib_pusher.model

/**
 * The body of a lead push: which lead changed (id, status, the kind of change in eventType) and the
 * title, text and url to show for it. Any field may be missing from the push.
 */
class PushBody(
    private val id: String?,
    private val status: String?,
    private val eventType: String?,
    private val title: String?,
    private val body: String?,
    private val url: String?,
) {
    fun id() = id
    fun status() = status
    fun eventType() = eventType
    fun title() = title
    fun body() = body
    fun url() = url
}
