package net.wellavik.launcher.presentation.screens.providers.categories.model

import net.wellavik.data.base.TrackingInfo

/**
 * A row of the categories list: a category (its icon is the mipmap named thumb), or one of the
 * two search boxes above and below the categories.
 */
class Category2(
    val id: String? = null,
    val groupId: String? = null,
    val sectorId: String? = null,
    val thumb: String? = null,
    title: String? = null,
    val descSector: String? = null,
    val subCategories: List<SubCategoryItem>? = null,
    val highlighted: Boolean? = null,
    val trackingInfo: TrackingInfo? = null,
    val type: CategoryType = CategoryType.CATEGORY
) : Category(title, subCategories) {

    val iconName: String?
        get() = thumb

    val children: List<SubCategoryItem>?
        get() = subCategories

    enum class CategoryType { CATEGORY, TOP_SEARCH_BOX, BOTTOM_SEARCH_BOX }

    companion object {
        fun createCategory(type: CategoryType) = Category2(type = type)
    }
}
