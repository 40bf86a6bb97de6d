package net.wellavik.planner.features.city_search.data

/**
 * A city as the locations API answers it.
 */
class RemoteCity(
    val id: String?,
    val desc: String?,
    val region: String?,
    val regionDesc: String?
)
