package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

/**
 * The folder shown, the category picked in it (categoryId) and whether the list is being edited.
 */
data class FolderSelectionState(
    val folder: InboxResponse.Folder,
    val editMode: Boolean = false,
    val categoryId: Int? = null,
    val isSelected: Boolean = true
)
