package net.wellavik.planner.ui.fragments.searcher.model

/** Something a search dialog can list, by id and title. */
interface SearchableItem {
    val id: Int
    val title: String
}
