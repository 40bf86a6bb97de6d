/*
 * One vendor on the team card, with its name, image, edit and remove links, category data, an add
 * flag and a favorites count.
 */
package net.wellavik.domain.homescreen.vendorteam

data class VendorTeamItemEntity(
    val title: String,
    val imageUrl: String,
    val vendorUrl: String,
    val editLink: String,
    val removeLink: String,
    val categoryId: String,
    val categoryIcon: String,
    val categoryDescription: String,
    val categoryUrl: String,
    val categoryUrlTools: String,
    val canAdd: Boolean,
    val numFavorites: Int,
)
