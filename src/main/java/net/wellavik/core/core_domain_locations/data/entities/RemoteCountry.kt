package net.wellavik.core.core_domain_locations.data.entities

/**
 * A country as the locations API answers it.
 */
class RemoteCountry(
    val id: String?,
    val code: String?,
    val desc: String?,
    val url: String?
)
