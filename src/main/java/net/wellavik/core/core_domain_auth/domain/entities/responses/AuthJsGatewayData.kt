/*
 * Serializable, all-nullable model of a response that carries a callback, a guid and a referrer
 * describing section, title, URL, custom dimensions and an origin zone.
 */
package net.wellavik.core.core_domain_auth.domain.entities.responses

import java.io.Serializable

data class AuthJsGatewayData(
    val response: Response?
) : Serializable {

    data class Response(
        val callback: String?,
        val referrer: Referrer?,
        val guid: String?
    ) : Serializable

    data class Referrer(
        val section: String?,
        val title: String?,
        val url: String?,
        val reduced: String?,
        val customDimensions: Map<String, String>?,
        val originZone: Int?
    ) : Serializable
}
