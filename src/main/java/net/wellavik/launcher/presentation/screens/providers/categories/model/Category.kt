package net.wellavik.launcher.presentation.screens.providers.categories.model

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * A category of the list that opens to show its subcategories; isExpanded is whether it is open.
 */
open class Category(title: String?, items: List<SubCategoryItem>?) : ExpandableGroup<SubCategoryItem>(title, items) {
    var isExpanded: Boolean = false
}
