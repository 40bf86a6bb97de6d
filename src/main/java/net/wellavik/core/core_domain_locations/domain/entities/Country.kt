package net.wellavik.core.core_domain_locations.domain.entities

/**
 * A country the user can live or marry in: its id, code, name and site URL. Screens convert it
 * into their own Country by field name.
 */
class Country(
    val id: String,
    val code: String,
    val desc: String,
    val url: String
)
