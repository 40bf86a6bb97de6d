/*
 * Groups a list of deal items with the title and URL of a "view all" link.
 */
package net.wellavik.domain.homescreen.main.model

import net.wellavik.data.network.models.homescreen.MainDealsItems

data class MainDealsEntity(
    val deals: List<MainDealsItems>,
    val viewAllTitle: String,
    val viewAllUrl: String
)
