/*
 * Shows a paged list of message conversations for a selected folder, with an edit mode for bulk
 * actions, a search dialog and a folder picker. onViewCreated builds the views, subscribes to the
 * view model's edit-mode and message-count streams and its viewState LiveData, then calls
 * loadConversations. Results come back as InboxHomeEvent values or errors and are routed to
 * handlers that update the InboxHomeAdapter, the toolbar and snackbars. Further pages load from
 * the adapter's onEmptyState callback, which compares loaded rows with the view model's message
 * count for whichever list is visible. The lambdas passed to create report visibility, title and
 * count changes to the host, and eventBus streams carry conversation URLs, counts and margin
 * signals outward and snackbar messages inward.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationAware
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.showInCustomPosition
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.pagination.InboxPaginationViewModel
import net.wellavik.libraries.base.interfaces.pagination.PaginationAdapter
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.planner.features.inbox.InboxColorRes
import net.wellavik.planner.features.inbox.InboxDimenRes
import net.wellavik.planner.features.inbox.InboxDimens
import net.wellavik.planner.features.inbox.InboxDrawableRes
import net.wellavik.planner.features.inbox.InboxStringIds
import net.wellavik.planner.features.inbox.InboxViewIds
import net.wellavik.planner.features.inbox.databinding.InboxCollapsingBinding
import net.wellavik.planner.features.inbox.presentation.fragments.InboxHomeAccessibility
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter.CategoryItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter.InboxHomeAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.SendMessageBottomSheet
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderSelectionState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxHomeError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxHomeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeHeader
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeViewModelImpl
import net.wellavik.planner.ui.fragments.searcher.SearchDialog
import net.wellavik.planner.ui.fragments.selectorsheet.SelectorSheetDialog
import net.wellavik.planner.ui.fragments.selectorsheet.model.SelectorItemModel
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView
import net.wellavik.planner.ui.views.popupmenu.model.PopUpMenuItem

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment for the conversation list that also takes part in navigation callbacks (onEnter,
 * onExit, onBack, onVisibilityChanged) and the InboxHomeAccessibility contract. The state it keeps
 * across calls is the view binding, the folder id and search dialog set by create or later calls,
 * and the host callbacks, which are null unless the fragment was built through create.
 */
class InboxHomeFragment : Fragment(), NavigationTarget, NavigationAware, DeepNavigationController.DeepScreen,
    InboxHomeAccessibility {

    /**
     * Backs isAccessibilityActive; it changes only through setAccessibilityActive.
     */
    private var screenVisible: Boolean = false

    private val viewModel: InboxHomeViewModel by viewModel<InboxHomeViewModelImpl>()
    private val deepNavigator: PlannerDeepNavigation by inject()
    private val eventBus: EventsStreams by inject()

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through
     * viewBinding?.
     */
    private var viewBinding: InboxCollapsingBinding? = null
    private var title: String? = null
    private var folderId: Int? = null
    private var searchDialog: SearchDialog? = null
    /**
     * Holds the Rx subscriptions made in observeViewModel; onDestroyView clears it once per view
     * so the next view can add to it again.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * Host callbacks filled in only by create; a fragment made by any other route leaves them null
     * and every invoke on them does nothing.
     */
    private var onScreenVisibilityChange: ((Boolean) -> Unit)? = null
    private var onTitleChange: ((String) -> Unit)? = null
    private var onDecreaseMessagesHomeTab: ((Int) -> Unit)? = null

    companion object {
        @Suppress("LongParameterList")
        fun create(
            title: String?,
            folderId: Int?,
            onScreenVisibilityChange: (Boolean) -> Unit,
            onTitleChange: ((String) -> Unit)?,
            decreaseNumMessagesHomeTab: (Int) -> Unit
        ): InboxHomeFragment {
            // The visibility callback fires with true before the fragment instance even exists;
            // onEnter later reports false and onRetry reports true again.
            onScreenVisibilityChange(true)
            return InboxHomeFragment().apply {
                this.title = title
                // A null folderId becomes 0, so folderId is never null after create and the
                // folderId?.let block in onViewCreated always runs for fragments built here,
                // mapping 0 to a category with id 0.
                this.folderId = folderId ?: 0
                this.onScreenVisibilityChange = onScreenVisibilityChange
                this.onTitleChange = onTitleChange
                this.onDecreaseMessagesHomeTab = decreaseNumMessagesHomeTab
            }
        }

        /** create, under the name and parameter names the main screen calls it by. */
        fun newInstance(
            userId: String?,
            folderId: Int?,
            onFragmentLoaded: (Boolean) -> Unit,
            onGoClicked: ((String) -> Unit)?,
            onReadClicked: (Int) -> Unit
        ) = create(userId, folderId, onFragmentLoaded, onGoClicked, onReadClicked)
    }

    override fun onScreenShown() {
        super.onScreenShown()
    }

    /**
     * Opens the send-message bottom sheet; choosing a conversation there publishes its URL on
     * eventBus.subtitle, the same stream openConversation writes to.
     */
    private fun showSendMessageDialog() {
        SendMessageBottomSheet.newInstance(
            onConversationSelected = { conversationUrl ->
                eventBus.subtitle.value = Event(conversationUrl)
            }
        ).show(
            childFragmentManager,
            SendMessageBottomSheet::class.java.simpleName
        )
    }

    /**
     * Opens the search dialog with its own adapter built by createAdapter(isSearch = true) and
     * records it in searchDialog so the pagination and search-submit callbacks can tell whether
     * search is on screen.
     */
    private fun showSearchDialog() {
        val searcher = SearchDialog.create(
            tag = "inbox_search",
            title = getString(InboxStringIds.checklist_search_hint),
            categories = emptyList(),
            onClose = {
                viewModel.filterApplied = false
            }
        )
        // Opening a result dismisses the dialog first, then runs the same count callback and URL
        // publish as the main list does.
        searcher.searchAdapter = createAdapter(isSearch = true) { conversationUrl, position ->
            searcher.dismiss()
            postSnackbarMessage(conversationUrl, position)
            openConversation(conversationUrl)
        }
        // filterApplied stays true from here until the dialog's onClose sets it back to false.
        viewModel.filterApplied = true
        searcher.show(childFragmentManager, SearchDialog::class.java.simpleName)
        searchDialog = searcher
    }

    /**
     * Builds the edit-mode action menu from five fixed items in the order read, unread, move,
     * archive, remove; each flag keeps or drops its item through takeIf, and listOfNotNull removes
     * the dropped ones. Every item but remove runs its view model action and hides the menu;
     * remove opens a confirmation dialog instead and leaves the menu visible.
     */
    @Suppress("LongParameterList")
    private fun populatePopupMenu(
        popUpView: PopUpMenuView,
        showRead: Boolean,
        showUnread: Boolean,
        showMove: Boolean,
        showArchive: Boolean,
        showRemove: Boolean
    ) {
        popUpView.setItems(
            listOfNotNull(
                PopUpMenuItem(
                    drawableRes = InboxDrawableRes.ic_read,
                    title = getString(InboxStringIds.inbox_option_read),
                    contentActionDescription = getString(
                        InboxStringIds.inbox_option_content_description,
                        getString(InboxStringIds.inbox_option_read_description)
                    ),
                    action = {
                        viewModel.markSelectedAsRead()
                        popUpView.gone()
                    }
                ).takeIf { showRead },
                PopUpMenuItem(
                    drawableRes = InboxDrawableRes.ic_unread,
                    title = getString(InboxStringIds.inbox_option_unread),
                    contentActionDescription = getString(
                        InboxStringIds.inbox_option_content_description,
                        getString(InboxStringIds.inbox_option_unread_description)
                    ),
                    action = {
                        viewModel.markSelectedAsUnread()
                        popUpView.gone()
                    }
                ).takeIf { showUnread },
                PopUpMenuItem(
                    drawableRes = InboxDrawableRes.ic_move,
                    title = getString(InboxStringIds.inbox_option_move),
                    contentActionDescription = getString(
                        InboxStringIds.inbox_option_content_description,
                        getString(InboxStringIds.inbox_option_move)
                    ),
                    action = {
                        viewModel.restoreSelectedConversations()
                        popUpView.gone()
                    }
                ).takeIf { showMove },
                PopUpMenuItem(
                    drawableRes = InboxDrawableRes.ic_archive,
                    title = getString(InboxStringIds.inbox_option_archive),
                    contentActionDescription = getString(
                        InboxStringIds.inbox_option_content_description,
                        getString(InboxStringIds.inbox_option_archive)
                    ),
                    action = {
                        viewModel.archiveSelectedConversations()
                        popUpView.gone()
                    }
                ).takeIf { showArchive },
                PopUpMenuItem(
                    drawableRes = InboxDrawableRes.ic_remove,
                    title = getString(InboxStringIds.inbox_option_remove),
                    contentActionDescription = getString(
                        InboxStringIds.inbox_option_content_description,
                        getString(InboxStringIds.inbox_option_remove)
                    ),
                    action = {
                        showRemoveDialog()
                    }
                ).takeIf { showRemove }
            )
        )
        // The menu is shown even if every flag was false and the list is empty.
        popUpView.visible()
    }

    override fun onEnter() {
        super.onEnter()
        onScreenVisibilityChange?.invoke(false)
    }

    /**
     * Uses the main list adapter built with the default callbacks, so clicks open conversations
     * and select rows.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = createAdapter()
        }
    }

    override fun onExit() {
        super.onExit()
    }

    /**
     * Wires navigation, the menu items, title taps and the select-all toggle; it reads
     * viewBinding, so it must run after onCreateView has set it.
     */
    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.setNavigationContentDescription(InboxStringIds.inbox_navigation_description)
        toolbar.setNavigationOnClickListener {
            deepNavigator.goBack()
        }
        // Both handled items return true to consume the click even when they are ignored.
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                InboxViewIds.action_search -> {
                    // Search and edit do nothing while the first page is loading; isFirstPageLoad
                    // is false whenever the view model is not an InboxPaginationViewModel.
                    if (!isFirstPageLoad(viewModel)) {
                        showSearchDialog()
                    }
                    true
                }

                InboxViewIds.action_edit -> {
                    if (!isFirstPageLoad(viewModel)) {
                        // Passes the opposite of the current edit-mode value; edit-mode changes
                        // then reach the screen through the isEditMode subscription and
                        // applyEditState.
                        viewModel.setEmptyStateVisible(!isEditMode())
                    }
                    true
                }

                else -> false
            }
        }
        viewBinding?.apply {
            // Tapping the toolbar expands the app bar and jumps the list back to the first row.
            toolbar.setOnClickListener {
                appBar.setExpanded(true)
                rvConversations.scrollToPosition(0)
            }
            selectAll.setOnClickListener {
                (rvConversations.adapter as? InboxHomeAdapter)?.setAllSelected(!isListEmpty())
                updateSelectAllText(selectAll)
            }
        }
        toolbar.prepareMenuOptionsAccessibility()
    }

    /**
     * errorView.setup receives both the view model and this fragment.
     */
    private fun setupViews() {
        viewBinding?.apply {
            setupToolbar(toolbar)
            setupRecyclerView(rvConversations)
            errorView.setup(viewModel, this@InboxHomeFragment)
        }
    }

    /**
     * Registers every observer the screen needs; onViewCreated calls it after setupViews so the
     * adapter and menu already exist when the first values arrive.
     */
    private fun observeViewModel() {
        // These subscriptions are tied to the view and cleared in onDestroyView.
        // viewBinding?. keeps them from touching a destroyed view.
        viewModel.isEditMode
            .subscribe { isEditing ->
                viewBinding?.applyEditState(isEditing)
            }.addTo(viewDisposables)
        // The search item is visible only when the count is above zero, so a count of 0 hides it.
        viewModel.messageCount
            .subscribe { count ->
                viewBinding?.toolbar?.menu?.findItem(InboxViewIds.action_search)?.isVisible = count > 0
            }
            .addTo(viewDisposables)
        viewModel.viewState.observe(
            viewLifecycleOwner,
            Observer {
                // The spinner is visible for Loading and any Waiting state and hidden for
                // everything else.
                viewBinding?.loadingView?.visibleOrGone(it == ViewState.Loading || it is ViewState.Waiting)
                // Any earlier error view is hidden on every new state before the state is handled,
                // so an error shows only until the next emission.
                viewBinding?.errorView?.hideError()
                when (it) {
                    is ViewState.Content<*> -> (it.value as? InboxHomeEvent)?.handleEvent()
                    is ViewState.Error -> it.error.handleError()
                    else -> Unit
                }
            }
        )
        eventBus.snackbarMessage.observe(
            viewLifecycleOwner,
            Observer {
                // consume hands the pair over once per Event; true shows the success snackbar,
                // false the error one.
                it.consume { (hasResults, message) ->
                    if (hasResults) {
                        showSnackbar(message)
                    } else {
                        showErrorSnackbar(message)
                    }
                }
            }
        )
    }

    /**
     * Chooses menu items from the selected folder id: 9 shows read and archive, 1 shows archive
     * plus read when hasConversations is true or unread when it is false, 10 shows move, and
     * remove is always offered. For example folder 1 with conversations gives read, archive and
     * remove.
     */
    private fun showFolderMenu(view: PopUpMenuView) {
        (viewModel.folderSelected.value)?.folder?.let {
            val canShowRead = it.id == 9 || (it.id == 1 && viewModel.hasConversations())
            val canShowUnread = it.id == 1 && !viewModel.hasConversations()
            val canShowArchive = it.id == 1 || it.id == 9
            populatePopupMenu(
                view,
                canShowRead,
                canShowUnread,
                it.id == 10,
                canShowArchive,
                true
            )
        }
        // Runs even when no folder is selected and no menu was populated.
        setListBottomMargin(false)
    }

    private fun showRemoveDialog() {
        context?.let { context ->
            val title = context.resources.getString(InboxStringIds.inbox_remove_dialog_title)
            // viewModel.unreadTotal both chooses the plural form and fills the number into the
            // message.
            val message = context.resources.getQuantityString(
                InboxDimenRes.inbox_remove_dialog_message,
                viewModel.unreadTotal,
                viewModel.unreadTotal
            )
            // Removal starts only on accept; it then hides the options menu and restores the
            // list's bottom spacing, while cancel only dismisses.
            val removeButton = DialogButton(InboxStringIds.inbox_remove_dialog_accept) { dialog, _ ->
                dialog.dismiss()
                viewModel.removeSelectedConversations()
                viewBinding?.menuOptions?.gone()
                setListBottomMargin(true)
            }
            context.buildAlertDialog(
                title = title,
                message = message,
                buttonNegative = DialogButton(InboxStringIds.inbox_remove_dialog_cancel) { dialog, _ ->
                    dialog.dismiss()
                },
                buttonPositive = removeButton
            ).show()
        }
    }

    /**
     * Short error snackbar shown from the activity, lifted by snackbarOffset.
     */
    private fun showErrorSnackbar(message: String) {
        activity?.customSnackbar(
            message,
            InboxColorRes.snackbar_text,
            InboxColorRes.snackbar_error_background,
            duration = Snackbar.LENGTH_SHORT
        )?.showInCustomPosition(snackbarOffset)
    }

    /**
     * Success snackbar; fromActivity picks the activity extension, otherwise the fragment-level
     * customSnackbar is used, and every call in this class keeps the default false.
     */
    private fun showSnackbar(message: String, fromActivity: Boolean = false) {
        if (fromActivity) {
            activity?.customSnackbar(
                message,
                InboxColorRes.snackbar_text,
                InboxColorRes.snackbar_background,
                iconRes = InboxDrawableRes.ic_snackbar_success
            )?.showInCustomPosition(snackbarOffset)
        } else {
            customSnackbar(
                message,
                InboxColorRes.snackbar_text,
                InboxColorRes.snackbar_background,
                iconRes = InboxDrawableRes.ic_snackbar_success
            )?.showInCustomPosition(snackbarOffset)
        }
    }

    /**
     * Sets the list's bottom spacing and posts a signal on eventBus: true posts isReady, false
     * posts isEnabled.
     */
    private fun setListBottomMargin(show: Boolean) {
        if (show) {
            eventBus.isReady.postValue(Event(true))
        } else {
            eventBus.isEnabled.postValue(Event(true))
        }
        viewBinding?.rvConversations?.apply {
            // With show true the margin is options_menu_height; with false takeIf gives null and
            // the margin becomes 0.
            val margin = resources.getDimension(InboxDimens.options_menu_height).toInt().takeIf { show } ?: 0
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                margin
            )
            layoutParams = params
            // Bottom padding switches the same way, between options_menu_padding for true and
            // list_padding_bottom for false.
            setPadding(
                0,
                0,
                0,
                resources.getDimension(InboxDimens.options_menu_padding).toInt().takeIf { show }
                    ?: resources.getDimension(InboxDimens.list_padding_bottom).toInt()
            )
        }
    }

    override fun isAccessibilityActive(): Boolean = screenVisible

    override fun setAccessibilityActive(value: Boolean) {
        screenVisible = value
    }

    /**
     * Shows the deselect label when isListEmpty reports true and the select label otherwise.
     */
    private fun updateSelectAllText(selectAllText: TextView) {
        if (isListEmpty()) {
            selectAllText.setText(InboxStringIds.inbox_deselect_all)
        } else {
            selectAllText.setText(InboxStringIds.inbox_select_all)
        }
    }

    /**
     * A null edit-mode value counts as false.
     */
    private fun isEditMode(): Boolean = viewModel.isEditMode.value == true

    /**
     * Returns the adapter's areAllSelected result, and false when there is no binding or the
     * adapter is not an InboxHomeAdapter.
     */
    private fun isListEmpty(): Boolean {
        val allSelected = (viewBinding?.rvConversations?.adapter as? InboxHomeAdapter)?.areAllSelected()
        return allSelected ?: false
    }

    /**
     * True only for a pagination view model whose isFirstPage is true; setupToolbar,
     * onConversationsLoaded and handleError use it to tell a first load from loading more.
     */
    private fun isFirstPageLoad(model: InboxHomeViewModel): Boolean =
        (model as? InboxPaginationViewModel)?.isFirstPage == true

    /**
     * Only for folder id 1: inserts a category with id 0 at the front of the response's list and
     * selects it; buildEmptyState treats id 0 as the all-messages case.
     */
    private fun addAllCategory(categories: MutableList<InboxResponse.Category>) {
        if ((viewModel.folderSelected.value)?.folder?.id == 1) {
            val allCategory = InboxResponse.Category(
                0,
                getString(InboxStringIds.inbox_category_all)
            )
            categories.add(0, allCategory)
            viewModel.onCategorySelected(allCategory)
        }
    }

    /**
     * The visible title keeps the trailing " ▾" marker, while the accessibility text drops it, so
     * "Work ▾" is read as "Work".
     */
    private fun setToolbarTitle(newTitle: String) {
        viewBinding?.collapsingToolbar?.apply division@{
            this@division.title = newTitle
        }
        viewBinding?.titleOver?.prepareFolderSelectorAccessibility(newTitle.replace(" ▾", ""))
    }

    /**
     * Builds an adapter for the main list or, with isSearch true, for the search dialog; it
     * supplies the pagination, selection, opening and search-submit callbacks, and a null
     * onConversationOpened falls back to the default open behaviour.
     */
    private fun createAdapter(
        isSearch: Boolean = false,
        onConversationOpened: ((String, Int) -> Unit)? = null
    ): InboxHomeAdapter {
        // onEmptyState runs on the root view's message queue so it acts after the current layout
        // pass and only while a binding exists.
        return InboxHomeAdapter(
            onEmptyState = {
                viewBinding?.root?.post {
                    // While the search dialog is visible, pagination follows its list instead of the inbox one
                    val currentViewModel: Any = searchDialog?.searchViewModel
                        ?.takeIf { searchDialog?.isVisible == true } ?: viewModel
                    val currentAdapter = searchDialog?.searchAdapter
                        ?.takeIf { searchDialog?.isVisible == true } ?: viewBinding?.rvConversations?.adapter
                    // Missing adapters or counts are read as 0.
                    val loadedCount = (currentAdapter as? InboxHomeAdapter)?.conversationsCount() ?: 0
                    val totalCount = (currentViewModel as? InboxHomeHeader)?.messageCount?.value ?: 0
                    // Loads another page only while fewer rows are loaded than the header count
                    // reports; for example 20 of 45 loads more, while 45 of 45 turns pagination
                    // off. The search query is passed only while the search dialog is visible and
                    // is null otherwise.
                    if (loadedCount < totalCount) {
                        if ((currentViewModel as? InboxPaginationViewModel)?.isPaginationEnabled == true) {
                            (currentAdapter as? PaginationAdapter)?.showLoading()
                        }
                        (currentViewModel as? InboxHomeViewModel)?.loadConversations(
                            false,
                            searchDialog?.takeIf { it.isVisible }?.searchQuery
                        )
                    } else {
                        (currentViewModel as? InboxPaginationViewModel)?.isPaginationEnabled = false
                    }
                }
            },
            viewModel = viewModel,
            onItemSelected = { showSendMessageDialog() },
            onConversationOpened = onConversationOpened ?: { conversationUrl, position ->
                postSnackbarMessage(conversationUrl, position)
                // The default open path decrements the host count when needed, then publishes the
                // URL.
                openConversation(conversationUrl)
            },
            onItemClick = { conversation ->
                // Conversations in folder 8 can't be selected
                if (!isSearch && viewModel.folderSelected.value?.folder?.id != 8) {
                    // A row click also makes the view model show its empty state, as the toolbar
                    // edit action does.
                    viewModel.onConversationClicked(conversation)
                    viewModel.setEmptyStateVisible(true)
                }
            },
            onSearchSubmitted = {
                searchDialog?.takeIf { it.isVisible }?.let { searcher ->
                    (searcher.searchAdapter as? PaginationAdapter)?.apply {
                        // A new search clears the search list and shows its loading row before
                        // requesting the first results.
                        reset()
                        showLoading()
                    }
                    (searcher.searchViewModel as? InboxHomeViewModel)?.loadConversations(
                        false,
                        searchDialog?.searchQuery
                    )
                } ?: run {
                    (viewBinding?.rvConversations?.adapter as? PaginationAdapter)?.apply {
                        // This branch runs when no search dialog is visible, and also when the let
                        // chain yields null, as happens if searchViewModel is not an
                        // InboxHomeViewModel; it clears and reloads the main list.
                        reset()
                        showLoading()
                    }
                    viewModel.loadConversations(false)
                }
            }
        )
    }

    /**
     * Builds the empty-list row: folder 1 with category id 0 gets the generic title, folder 1 with
     * another category names that category, and any other folder names the folder; missing titles
     * become empty text.
     */
    private fun buildEmptyState(): CategoryItem.SubtitledItem {
        val id = (viewModel.folderSelected.value)?.folder?.id
        val title = if (id == 1) {
            if (viewModel.selectedCategory?.id == 0) {
                getString(InboxStringIds.inbox_no_messages_title)
            } else {
                getString(
                    InboxStringIds.inbox_no_messages_in,
                    viewModel.selectedCategory?.title.orEmpty()
                )
            }
        } else {
            getString(
                InboxStringIds.inbox_no_messages_in,
                (viewModel.folderSelected.value)?.folder?.title.orEmpty()
            )
        }
        val subtitle = getString(InboxStringIds.inbox_no_messages_subtitle)
        // mutate() gives this drawable its own state, so setting alpha to 100 out of 255 does not
        // fade other users of the same resource.
        val icon = context?.drawable(InboxDrawableRes.ic_empty_inbox)?.mutate()?.apply {
            alpha = 100
        }
        return CategoryItem.SubtitledItem(
            title = title,
            subtitle = subtitle,
            icon = icon
        )
    }

    /**
     * Casting to LifecycleOwner makes the name resolve to the androidx extension rather than this
     * property itself, which would otherwise call itself.
     */
    override val lifecycleScope: LifecycleCoroutineScope
        get() = (this as LifecycleOwner).lifecycleScope

    /**
     * Enabled gives scroll plus exit-until-collapsed, so the toolbar collapses with the list;
     * disabled leaves only snap without the scroll flag, so the app bar stays put. The params are
     * assigned back to apply the change.
     */
    private fun setCollapsingScrollFlags(toolbar: CollapsingToolbarLayout, isEnabled: Boolean) {
        val params = toolbar.layoutParams as? AppBarLayout.LayoutParams
        params?.scrollFlags =
            if (isEnabled) {
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            } else {
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            }
        toolbar.layoutParams = params
    }

    /**
     * Resets the title to the inbox label, asks the view model to select the folder (null becomes
     * 0), then stores the id; the stored id only affects the view model if onViewCreated has not
     * yet run.
     */
    fun setFolderId(id: Int?) {
        setToolbarTitle("${getString(InboxStringIds.inbox_folder_inbox)} ▾")
        val selectedId = id ?: 0
        viewModel.selectFolder(selectedId, getString(InboxStringIds.inbox_folder_inbox))
        folderId = selectedId
    }

    /**
     * Raises snackbars above the options menu by its height plus a margin.
     */
    private val snackbarOffset: Float
        get() = resources.getDimension(InboxDimens.options_menu_height) + resources.getDimension(
            InboxDimens.snackbar_margin
        )

    /**
     * Redraws the screen for edit mode or normal mode; it is driven by the isEditMode
     * subscription. Edit mode shows the cancel label, a title with the selected count from
     * unreadTotal, no navigation icon and no folder-selector tap; normal mode restores the folder
     * title with its marker, the navigation icon and the selector tap.
     */
    @Suppress("LongMethod")
    private fun InboxCollapsingBinding.applyEditState(editMode: Boolean) {
        val editItem = toolbar.menu?.findItem(InboxViewIds.action_edit)
        if (editMode) {
            editItem?.title = getString(InboxStringIds.inbox_cancel_edit)
            setToolbarTitle(
                getString(
                    InboxStringIds.inbox_selected_conversations,
                    viewModel.unreadTotal.toString()
                )
            )
            toolbar.apply {
                navigationIcon = null
                navigationContentDescription = null
            }
            titleOver.apply {
                setOnClickListener(null)
                prepareConversationsSelectedInfo(viewModel.unreadTotal)
            }
        } else {
            editItem?.title = getString(InboxStringIds.inbox_edit)
            val folderTitle = (viewModel.folderSelected.value)?.folder?.title
                ?: getString(InboxStringIds.inbox_folder_inbox)
            setToolbarTitle("$folderTitle ▾")
            toolbar.apply {
                setNavigationIcon(InboxDrawableRes.ic_navigation)
                setNavigationContentDescription(InboxStringIds.inbox_navigation_description)
            }
            titleOver.apply {
                setOnClickListener { showFolderSelector() }
                prepareFolderSelectorAccessibility(
                    (viewModel.folderSelected.value)?.folder?.title
                        ?: getString(InboxStringIds.inbox_folder_inbox)
                )
            }
        }
        // A full refresh lets every row redraw for the new mode.
        rvConversations.adapter?.notifyDataSetChanged()
        updateSelectAllText(selectAll)
        selectAll.visibleOrGone(editMode)
        // Collapsing is turned off while editing and back on afterwards.
        setCollapsingScrollFlags(collapsingToolbar, !editMode)
        showOptionsMenu(menuOptions, editMode)
        // Search stays hidden for the whole edit session; leaving edit mode shows it again
        // regardless of the message count.
        toolbar.menu?.findItem(InboxViewIds.action_search)?.isVisible =
            !editMode
        editItem?.apply {
            prepareEditOrCancelAccessibility(resources, editMode)
        }
        titleOver.playCurrentModeAccessibility()
    }

    /**
     * Shows the folder action menu only when show is true and viewModel.isOffline is true. When
     * shown, showFolderMenu sets the spacing for false and then this call does too; when hidden,
     * the spacing is set for true.
     */
    private fun showOptionsMenu(menu: PopUpMenuView, show: Boolean) {
        val isOffline = show && viewModel.isOffline
        if (isOffline) {
            showFolderMenu(menu)
        } else {
            menu.gone()
        }
        setListBottomMargin(!isOffline)
    }

    /**
     * Reports the screen as visible again to the host after a retry.
     */
    override fun onRetry() {
        super.onRetry()
        onScreenVisibilityChange?.invoke(true)
    }

    /**
     * Reloads the whole list instead of removing rows locally, then shows a plural snackbar
     * counted by the archived ids, for example 3 ids picks the form for 3.
     */
    private fun onArchiveResult(it: InboxHomeEvent.Archived) {
        viewModel.loadConversations()
        showSnackbar(
            resources.getQuantityString(
                InboxDimenRes.inbox_archived_conversations,
                it.idList.size,
                it.idList.size
            )
        )
    }

    /**
     * Removes the deleted rows from the adapter, which is given buildEmptyState and
     * viewModel.onBackPressed as callbacks, then shows a plural snackbar counted by the ids.
     */
    private fun onMessagesDeleted(it: InboxHomeEvent.Deleted) {
        (viewBinding?.rvConversations?.adapter as? InboxHomeAdapter)?.apply division@{
            removeConversations(
                it.idList,
                { buildEmptyState() },
                { viewModel.onBackPressed() }
            )
        }
        showSnackbar(
            resources.getQuantityString(
                InboxDimenRes.inbox_deleted_conversations,
                it.idList.size,
                it.idList.size
            )
        )
    }

    /**
     * Updates the read flag of the listed rows in place, shows a plural snackbar, and forwards the
     * remaining count to eventBus.count when the event carries one.
     */
    private fun onMessagesMarkedRead(event: InboxHomeEvent.MarkedRead) {
        (viewBinding?.rvConversations?.adapter as? InboxHomeAdapter)?.apply division@{
            updateReadState(event.idList, true)
        }
        showSnackbar(
            resources.getQuantityString(
                InboxDimenRes.inbox_read_conversations,
                event.idList.size,
                event.idList.size
            )
        )
        event.remaining?.let {
            eventBus.count.postValue(Event(it))
        }
    }

    /**
     * Same flow as the read case with the flag set to false.
     */
    private fun onMessagesMarkedUnread(event: InboxHomeEvent.MarkedUnread) {
        (viewBinding?.rvConversations?.adapter as? InboxHomeAdapter)?.updateReadState(event.idList, false)
        showSnackbar(
            resources.getQuantityString(
                InboxDimenRes.inbox_unread_conversations,
                event.idList.size,
                event.idList.size
            )
        )
        event.remaining?.let {
            eventBus.count.postValue(Event(it))
        }
    }

    /**
     * Restored rows leave the current folder, so they are removed like deleted ones, with the same
     * empty-state and back callbacks.
     */
    private fun onConversationsRestored(event: InboxHomeEvent.Restored) {
        (viewBinding?.rvConversations?.adapter as? InboxHomeAdapter)?.removeConversations(
            event.idList,
            { buildEmptyState() },
            { viewModel.onBackPressed() }
        )
        showSnackbar(
            resources.getQuantityString(
                InboxDimenRes.inbox_restored_conversations,
                event.idList.size,
                event.idList.size
            )
        )
    }

    /**
     * Fills the list from a loaded page: a first page replaces all rows, later pages are appended.
     * It also posts the pending-message count and reports the view model's screen title to the
     * host.
     */
    @Suppress("LongMethod")
    private fun onConversationsLoaded(event: InboxHomeEvent.Loaded) {
        // Posts the pending count on every page, not only the first.
        eventBus.count.postValue(Event(event.response.pendingMessages))
        val items = mutableListOf<Any>()
        // Conversations without a contact name are not shown
        items.addAll(event.response.conversations.filter { it.contact.name.isNullOrEmpty().not() })
        // First-page setup: picks folder id 1 when nothing is selected, adds the all category,
        // puts a header row at index 0 and, when the response has no conversations, an empty-state
        // row after it.
        if (isFirstPageLoad(viewModel)) {
            if (viewModel.folderSelected.value == null) {
                viewModel.folders.firstOrNull { it.id == 1 }?.let { folder ->
                    viewModel.folderSelected.onNext(FolderSelectionState(folder))
                }
            }
            addAllCategory(event.response.categories)
            items.add(0, CategoryItem.EmptyItem)
            // The emptiness check uses the response list before the contact-name filter.
            if (event.response.conversations.isEmpty()) {
                items.add(buildEmptyState())
            }
            // Edit is offered only when the page has conversations and the folder id is not 8.
            viewBinding?.toolbar?.menu?.findItem(InboxViewIds.action_edit)?.isVisible =
                event.response.conversations.isNotEmpty() &&
                    viewModel.folderSelected.value?.folder?.id != 8
        }
        // The select-all label is refreshed only when rows are appended.
        if (isFirstPageLoad(viewModel)) {
            (viewBinding?.rvConversations?.adapter as InboxHomeAdapter).setItems(items)
        } else {
            (viewBinding?.rvConversations?.adapter as InboxHomeAdapter).addItems(items)
            viewBinding?.selectAll?.let { updateSelectAllText(it) }
        }
        onTitleChange?.invoke(viewModel.screenTitle)
    }

    /**
     * Applies an incoming message to the list: an existing conversation is updated in place,
     * otherwise a new row is built and the view model is told a new conversation arrived.
     */
    private fun onConversationReceived(event: InboxHomeEvent.Received) {
        val message = event.message
        val conversationId = message.conversationId
        var conversation =
            (viewBinding?.rvConversations?.adapter as? InboxHomeAdapter)?.findConversation(conversationId)
        // An existing row gets the new body and date, one more message, one more unread, and is
        // marked unread.
        if (conversation != null) {
            conversation.body = message.body
            conversation.lastMessageDate = message.date
            conversation.messagesCount = conversation.messagesCount + 1
            conversation.unreadMessagesCount = conversation.unreadMessagesCount + 1
            conversation.isRead = false
        } else {
            // A new row gets its values from the message; a missing sender name becomes "?" and a
            // missing URL becomes an empty string.
            conversation = InboxResponse.Conversation(
                conversationId,
                16,
                message.body,
                1,
                message.date,
                1,
                false,
                null,
                InboxResponse.Contact(conversationId, message.name ?: "?", true, message.avatar),
                false,
                message.url ?: "",
                InboxResponse.ConversationType.VENDOR
            )
            viewModel.onNewConversationReceived()
        }
        (viewBinding?.rvConversations?.adapter as? InboxHomeAdapter)?.addOrUpdateConversation(conversation) { position ->
            viewBinding?.rvConversations?.scrollToPosition(position)
        }
        // The row change can alter the all-selected state, so the label is recomputed.
        viewBinding?.selectAll?.let { updateSelectAllText(it) }
    }

    /**
     * Inflates the collapsing layout and keeps the binding for all later view work.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        InboxCollapsingBinding.inflate(inflater, container, false)
            .also { binding -> viewBinding = binding }
            .root

    override fun onDestroyView() {
        // Subscriptions are cleared before the binding is dropped, and clear rather than dispose
        // keeps the container usable for the next view.
        viewDisposables.clear()
        viewBinding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        onPauseAccessibility()
    }

    override fun onResume() {
        super.onResume()
        viewBinding?.onResumeAccessibility()
    }

    /**
     * Order matters: views and adapter first, then observers, then the folder and category setup,
     * and the first load last so its result finds a ready screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
        // folderId maps to the category selection: 1, 8, 9 and 10 give no category, and any other
        // id becomes a category with that id and an empty title. For example the 0 set by create
        // for a null folder gives category 0, the all case.
        folderId?.let {
            viewModel.selectedCategory = when (it) {
                1 -> null

                8, 9, 10 -> null

                else -> InboxResponse.Category(
                    id = it,
                    title = ""
                )
            }
            // Whatever folderId was, folder id 1 with the inbox title is pushed as the selection,
            // outside edit mode.
            viewModel.folderSelected.onNext(
                FolderSelectionState(
                    folder = InboxResponse.Folder(
                        id = 1,
                        title = getString(InboxStringIds.inbox_folder_inbox)
                    ),
                    editMode = false
                )
            )
        }
        viewModel.loadConversations()
    }

    /**
     * Routes each known event to its handler; any other event type is ignored.
     */
    private fun InboxHomeEvent.handleEvent() {
        when (this) {
            is InboxHomeEvent.Loaded -> onConversationsLoaded(this)
            is InboxHomeEvent.MarkedRead -> onMessagesMarkedRead(this)
            is InboxHomeEvent.MarkedUnread -> onMessagesMarkedUnread(this)
            is InboxHomeEvent.Archived -> onArchiveResult(this)
            is InboxHomeEvent.Restored -> onConversationsRestored(this)
            is InboxHomeEvent.Deleted -> onMessagesDeleted(this)
            is InboxHomeEvent.Received -> onConversationReceived(this)
            else -> Unit
        }
    }

    /**
     * Maps errors to UI: the four bulk-action failures reopen the action menu and show a plural
     * error snackbar counted by numConversations, a refused connection is handled by page, and
     * anything else goes to the error view.
     */
    @Suppress("LongMethod")
    private fun Throwable.handleError() {
        when (this) {
            is InboxHomeError.ArchiveFailed -> {
                viewBinding?.menuOptions?.let(::showFolderMenu)
                showErrorSnackbar(
                    resources.getQuantityString(
                        InboxDimenRes.inbox_archive_error,
                        this.numConversations,
                        this.numConversations
                    )
                )
            }

            is InboxHomeError.DeleteFailed -> {
                viewBinding?.menuOptions?.let(::showFolderMenu)
                showErrorSnackbar(
                    resources.getQuantityString(
                        InboxDimenRes.inbox_delete_error,
                        this.numConversations,
                        this.numConversations
                    )
                )
            }

            is InboxHomeError.MarkReadFailed -> {
                viewBinding?.menuOptions?.let(::showFolderMenu)
                showErrorSnackbar(
                    resources.getQuantityString(
                        InboxDimenRes.inbox_read_error,
                        this.numConversations,
                        this.numConversations
                    )
                )
            }

            is InboxHomeError.MarkUnreadFailed -> {
                viewBinding?.menuOptions?.let(::showFolderMenu)
                showErrorSnackbar(
                    resources.getQuantityString(
                        InboxDimenRes.inbox_unread_error,
                        this.numConversations,
                        this.numConversations
                    )
                )
            }

            is GetInboxUseCase.ConnectionRefused -> {
                // On the first page the full error view is shown; on later pages the footer loader
                // is stopped and the list scrolls to the last index of the adapter's positions.
                if (isFirstPageLoad(viewModel)) {
                    viewBinding?.errorView?.showError(
                        false,
                        ErrorMessageFormatter().formatError(false, "InboxHomeFragment", null)
                    )
                } else {
                    viewBinding?.rvConversations?.let { list ->
                        (list.adapter as? PaginationAdapter)?.apply {
                            hideLoading()
                            dismissLoadMore()
                            list.scrollToPosition(positions().lastIndex)
                        }
                    }
                }
            }

            else -> {
                // NoInternet passes true to showError and false to the formatter; every other
                // error passes the opposite values.
                val noInternet = this is ErrorResponse.NoInternet
                val error = ErrorMessageFormatter().formatError(!noInternet, "InboxHomeFragment", null)
                viewBinding?.errorView?.showError(noInternet, error)
            }
        }
    }

    /**
     * Calls the host count callback with the row position only when the URL does not contain the
     * conversation pattern string; nothing is posted to a snackbar here.
     */
    private fun postSnackbarMessage(conversationUrl: String, position: Int) {
        if (!conversationUrl.contains(getString(InboxStringIds.pattern_inbox_conversation))) {
            onDecreaseMessagesHomeTab?.invoke(position)
        }
    }

    /**
     * Publishes the URL as a one-shot Event on eventBus.subtitle.
     */
    private fun openConversation(conversationUrl: String) {
        eventBus.subtitle.value = Event(conversationUrl)
    }

    /**
     * Lists the view model's folders with the current one marked and equal entries removed by
     * distinct().
     */
    private fun showFolderSelector() {
        val folderItems = viewModel.folders.map { folder ->
            SelectorItemModel(
                id = folder.id,
                title = folder.title,
                selected = viewModel.folderSelected.value?.folder?.id == folder.id
            )
        }.distinct()
        // The title changes even when the same folder is picked again, but the selection and load
        // only change for a different folder; leaving folder 1 also resets the category.
        SelectorSheetDialog.create(
            titleText = getString(InboxStringIds.inbox_folder_title),
            showFilter = false,
            itemsList = folderItems,
            onSelectItemCallback = { item: SelectorItemModel ->
                setToolbarTitle("${item.title} ▾")
                viewModel.folders.firstOrNull { it.id == item.id }?.let { folder ->
                    if (viewModel.folderSelected.value?.folder?.id != folder.id) {
                        viewModel.folderSelected.onNext(FolderSelectionState(folder))
                        if (viewModel.folderSelected.value?.folder?.id != 1) {
                            viewModel.resetCategory()
                        }
                        viewModel.loadConversations()
                    }
                }
            }
        ).show(childFragmentManager, SelectorSheetDialog::class.java.simpleName)
    }

    /**
     * Each visibility change restores the list spacing, expands the app bar without animation,
     * scrolls to the top and reloads the conversations.
     */
    override fun onVisibilityChanged(visible: Boolean, fromUser: Boolean) {
        super.onVisibilityChanged(visible, fromUser)
        setListBottomMargin(true)
        viewBinding?.appBar?.setExpanded(true, false)
        viewBinding?.rvConversations?.apply {
            scrollToPosition(0)
        }
        viewModel.loadConversations()
    }

    override fun onBack() {
        super.onBack()
    }
}
