/*
 * Defines how deep-link tracking state is stored, checked against an id, started and turned into a
 * JavaScript tracking call.
 */
package net.wellavik.launcher.tracking.deeplinktracker

interface DeepLinkTracker {
    fun setUrl(url: String?)
    fun getUrl(): String?
    fun setSection(section: String?)
    fun getSection(): String?
    fun setTrackingId(trackingId: Int?)
    fun reset()
    fun matchesTrackingId(id: Int): Boolean
    fun trackDeepLink(deepLinkProvider: DeepLinkListener, id: Int)
    fun buildTrackingScript(reduced: String): String
}
