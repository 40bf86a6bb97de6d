package net.wellavik.launcher.presentation.screens.providers.categories.model

/** A subcategory: a category group and sector that opens as a filtered vendor list. */
class SubCategoryItem(val groupId: String?, val sectorId: String?, val title: String?, val highlighted: Boolean?)
