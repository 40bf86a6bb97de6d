/*
 * Defines list entries that are both searchable and pageable; the interface fixes default id and
 * title values, EmptyItem keeps both, and SubtitledItem supplies its own title, a subtitle and an
 * optional icon.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import android.graphics.drawable.Drawable
import net.wellavik.libraries.base.interfaces.pagination.PaginationItem
import net.wellavik.planner.ui.fragments.searcher.model.SearchableItem

internal interface CategoryItem : SearchableItem,
    PaginationItem {

    override val id: Int get() = 0

    override val title: String get() = ""

    object EmptyItem : CategoryItem

    class SubtitledItem(
        override val title: String,
        val subtitle: String,
        val icon: Drawable?
    ) : CategoryItem
}
