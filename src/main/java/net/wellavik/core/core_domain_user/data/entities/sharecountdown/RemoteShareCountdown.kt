/*
 * Gson model of the share countdown answer; every field is nullable, so a key the server omits
 * reads as null.
 */
package net.wellavik.core.core_domain_user.data.entities.sharecountdown

import com.google.gson.JsonElement

/**
 * The share countdown as tools/main/shareCountdown answers it.
 */
class RemoteShareCountdown(
    val title: String?,
    val description: String?,
    val countdownImageUrl: String?,
    val button: Button?,
    val trackingInfo: TrackingInfo?
) {

    /**
     * trackingParams stays an unparsed JSON tree, whatever shape the server sends.
     */
    class Button(
        val title: String?,
        val subtitle: String?,
        val trackingParams: JsonElement?
    )

    class TrackingInfo(
        val event: String?,
        val trackingInfoHashMap: HashMap<String, String>?
    )
}
