package net.wellavik.core.core_domain_user.domain.entities.sharecountdown

import net.wellavik.libraries.base.classes.Link

/**
 * What the share-countdown sheet shows: texts, the image to share and its button, and the
 * tracking sent when it is shown. Filled from RemoteShareCountdown by field name.
 */
class ShareCountdown(
    val title: String?,
    val description: String?,
    val countdownImageUrl: String?,
    val button: Link?,
    val trackingInfo: TrackingInfo?
) {

    class TrackingInfo(
        val event: String?,
        val trackingInfoHashMap: HashMap<String, String>?
    )
}
