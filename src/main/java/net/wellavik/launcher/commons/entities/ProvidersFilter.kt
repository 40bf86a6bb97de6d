package net.wellavik.launcher.commons.entities

import androidx.annotation.Keep

/**
 * One filter of the vendor directory: a category group and sector with the number of vendors in
 * it; current marks the filter the list shows now.
 */
@Keep
class ProvidersFilter(
    val name: String?,
    val groupId: String?,
    val sectorId: String?,
    val count: Int?,
    var current: Boolean?
)
