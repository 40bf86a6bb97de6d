package net.wellavik.planner.features.city_search.models

/**
 * A city picked in the city search: its id and name, and its region's id and name.
 */
class City(
    val id: String,
    val desc: String,
    val region: String,
    val regionDesc: String
)
