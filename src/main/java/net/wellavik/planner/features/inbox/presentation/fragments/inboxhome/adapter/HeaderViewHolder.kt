/*
 * Binds a header row, made of a category filter bar and a message header, to an InboxHomeState.
 * The constructor draws the current state once, routes the new-message tap to the given callback,
 * then subscribes three state streams whose consumers patch the views as values arrive. An
 * attach-state listener empties those subscriptions on detach and recreates them on attach, so the
 * streams drive the views only while the row is attached.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.FilterBarItemView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.planner.features.inbox.InboxStringIds
import net.wellavik.planner.features.inbox.databinding.InboxHomeHeaderBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderSelectionState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeState
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageHeaderView.ActionState

internal class HeaderViewHolder(
    private val inboxHomeHeader: InboxHomeState,
    private val onNewMessageClick: () -> Unit,
    private val viewBinding: InboxHomeHeaderBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    private val subscriptions = CompositeDisposable()

    init {
        val categoryTabs = viewBinding.categoryTabs
        bindCategoryTabs(categoryTabs)

        val messageHeader = viewBinding.messageHeader

        updateMessageHeader()

        messageHeader.onNewMessageClick = NewMessageClickAction(viewBinding, this)

        // The subscriptions are kept while the view is attached, cleared on detach and made again
        // on the next attach.
        subscribeStreams()

        viewBinding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // After init the set already holds three subscriptions, so the first attach adds
                // nothing; streams are subscribed again only once a detach has emptied it, which
                // avoids duplicate consumers.
                if (subscriptions.size() == 0) subscribeStreams()
            }

            override fun onViewDetachedFromWindow(v: View) {
                // clear disposes the subscriptions but keeps the composite usable; dispose would
                // make every later add be disposed at once.
                subscriptions.clear()
            }
        })
    }

    /** Each subscriber is a named class holding this holder. */
    private fun subscribeStreams() {
        subscriptions.add(inboxHomeHeader.unreadCount.subscribe(NumMessagesConsumer(viewBinding, this)))
        subscriptions.add(inboxHomeHeader.conversationUpdates.subscribe(CategorySelectionConsumer(viewBinding, this)))
        subscriptions.add(inboxHomeHeader.loading.subscribe(EditingStateConsumer(viewBinding, this)))
    }

    fun bindCategoryTabs(categoryTabs: GPFilterBarView): Unit = with(categoryTabs) {
        // The category tabs are only shown in folder 1
        val isCorrectFolder = inboxHomeHeader.conversationUpdates.value.let {
            // A non-folder or null value, or a folder without an id, counts as the wrong folder.
            when (it) {
                is FolderSelectionState -> it.folder?.id == 1
                else -> false
            }
        }
        visibleOrGone(isCorrectFolder && inboxHomeHeader.categories.isNotEmpty())
        // A chip starts checked only when its id equals the selected category's, so with no
        // selection none is checked.
        setItems(
            inboxHomeHeader.categories.map { category ->
                GPFilterBarItem(
                    category.id,
                    category.title,
                    category.id == inboxHomeHeader.selectedCategory?.id
                )
            }
        )
        // Taps whose id matches no category are ignored; a match scrolls to its index, then
        // updates the state.
        setOnItemSelected { item ->
            inboxHomeHeader.categories.firstOrNull { it.id == item.id }?.let { category ->
                scrollToPosition(inboxHomeHeader.categories.indexOf(category))
                inboxHomeHeader.updateSelectedCategory(category)
            }
        }
        setItemAccessibilityPrefix(resources.getString(InboxStringIds.inbox_filter_messages_by))
        // Deferred with post to a later main-thread pass; an index of -1, when the selected
        // category is unset or absent, skips the scroll.
        post {
            val index = inboxHomeHeader.categories.indexOfFirst { it.id == inboxHomeHeader.selectedCategory?.id }
            if (index >= 0) {
                scrollToPosition(index)
            }
        }
    }

    fun updateMessageHeader(): Unit = with(viewBinding) {
        // The new-message action is only available in folder 1 for categories 0 and 3
        messageHeader.actionState = when {
            // Branches are tried in order: without an applied filter the action is hidden whatever
            // the folder or category.
            inboxHomeHeader.isFilterApplied.not() -> ActionState.HIDDEN
            // A value that is not a FolderSelectionState casts to null, and null != 1 is true, so
            // it also hides the action.
            inboxHomeHeader.conversationUpdates.value
                .let { (it as? FolderSelectionState)?.folder?.id != 1 } -> ActionState.HIDDEN
            else -> when (inboxHomeHeader.selectedCategory?.id) {
                // Only categories 0 and 3 reach a visible action, disabled while loading is true.
                0 -> loadingActionState()
                3 -> loadingActionState()
                else -> ActionState.HIDDEN
            }
        }
        // While loading is true the header's descendants are hidden from accessibility services;
        // false or null restores the default.
        root.importantForAccessibility = if (inboxHomeHeader.loading.value == true) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }

    private fun loadingActionState() =
        if (inboxHomeHeader.loading.value == true) ActionState.DISABLED
        else ActionState.ENABLED

    private class NumMessagesConsumer(
        private val viewBinding: InboxHomeHeaderBinding,
        private val holder: HeaderViewHolder
    ) : Consumer<Int> {
        override fun accept(unreadCount: Int) = with(viewBinding) {
            messageHeader.numMessages = unreadCount
        }
    }

    private class NewMessageClickAction(
        private val viewBinding: InboxHomeHeaderBinding,
        private val holder: HeaderViewHolder
    ) : () -> Unit {
        override fun invoke() = holder.onNewMessageClick()
    }

    private class CategorySelectionConsumer(
        private val viewBinding: InboxHomeHeaderBinding,
        private val holder: HeaderViewHolder
    ) : Consumer<FolderSelectionState> {
        override fun accept(folderSelection: FolderSelectionState) = with(viewBinding) {
            // Emissions not marked selected leave the tabs untouched.
            if (folderSelection.isSelected) {
                val isCorrectFolder = folderSelection.folder.id == 1
                categoryTabs.visibleOrGone(isCorrectFolder && holder.inboxHomeHeader.categories.isNotEmpty())
                if (isCorrectFolder) {
                    // Uncheck every chip, then check the one of the selected category
                    for (i in holder.inboxHomeHeader.categories.indices) {
                        // findViewByPosition finds only chips currently laid out, so chips off
                        // screen are skipped and keep their checked state.
                        val item = categoryTabs.layoutManager?.findViewByPosition(i) as? FilterBarItemView
                        item?.checked = false
                    }
                    // A categoryId missing from the list gives -1, coerced to 0, so the first chip
                    // is checked; if that chip is not laid out, nothing is checked or scrolled.
                    holder.inboxHomeHeader.categories.indexOfFirst { it.id == folderSelection.categoryId }
                        .coerceAtLeast(0)
                        .let { index ->
                            val selectedChip = categoryTabs.layoutManager?.findViewByPosition(index) as? FilterBarItemView
                            if (selectedChip != null) {
                                selectedChip.checked = true
                                categoryTabs.scrollToPosition(index)
                            }
                        }
                }
            }
        }
    }

    /**
     * Subscribed to the loading stream: true disables the header action and the category chips,
     * false enables them.
     */
    private class EditingStateConsumer(
        private val viewBinding: InboxHomeHeaderBinding,
        private val holder: HeaderViewHolder
    ) : Consumer<Boolean> {
        override fun accept(isEditing: Boolean) {
            viewBinding.messageHeader.apply {
                // A hidden action stays hidden, so loading only switches between ENABLED and
                // DISABLED.
                if (actionState != ActionState.HIDDEN)
                    actionState = if (isEditing) ActionState.DISABLED
                    else ActionState.ENABLED
            }
            viewBinding.categoryTabs.apply {
                isEnabled = !isEditing
                if (holder.inboxHomeHeader.categories.isNotEmpty()) {
                    for (index in holder.inboxHomeHeader.categories.indices) {
                        // getChildAt counts attached child views, not adapter positions, and
                        // returns null past the last child, which the safe call skips.
                        getChildAt(index)?.isEnabled = !isEditing
                    }
                }
            }
        }
    }
}
