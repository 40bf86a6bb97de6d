package net.wellavik.launcher.presentation.screens.providers.filters.model

import androidx.annotation.Keep

/**
 * A filter group as the vendors API answers it, with its filters.
 */
@Keep
class FilterGroup(
    val name: String?,
    val groupId: String?,
    val sectorId: String?,
    val count: Int?,
    val items: List<Filter>?
) {
    @Keep
    class Filter(val name: String?, val groupId: String?, val sectorId: String?, val count: Int?, val current: Boolean?)
}
