/*
 * A bottom sheet that lists friends loaded through a view model, reports the tapped friend's
 * conversationUrl to a callback from the caller, then closes. onViewCreated first starts observing
 * view state, then wires up the header and the list adapter, and only then asks the view model to
 * load friends. Content states reach the observer, which pushes them into the FriendListAdapter.
 * The binding exists only between onCreateView and onDestroyView, so every use of it goes through
 * a null-safe call and is skipped when the view is gone.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.inbox.InboxIdConstants
import net.wellavik.planner.features.inbox.databinding.InboxListBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.adapter.FriendListAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendsContent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel.SendMessageToFriendViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel.SendMessageToFriendViewModelImpl
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView
import org.koin.androidx.viewmodel.ext.android.viewModel

class SendMessageBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a view
     * hierarchy that has been torn down.
     */
    private var binding: InboxListBinding? = null
    /**
     * Set only through newInstance and not kept in arguments. It is invoked null-safely, so with
     * no callback a selection still runs dismiss() but reports nothing.
     */
    var onConversationSelected: ((String) -> Unit)? = null
    private val viewModel: SendMessageToFriendViewModel by viewModel<SendMessageToFriendViewModelImpl>()
    private fun observeViewState() {
        // Each emission first sets the loader's visibility and hides the error view, so an Error
        // state ends with the error view hidden, and only Content changes the list.
        viewModel.viewState().observe(this) { viewState ->
            binding?.loadingView?.visibleOrGone(viewState == ViewState.Loading || viewState is ViewState.Waiting)
            binding?.errorView?.hideError()
            when (viewState) {
                is ViewState.Content<*> -> {
                    // A Content whose value is not a FriendsContent ends this emission without
                    // touching the list.
                    val data = viewState.value as? FriendsContent ?: return@observe
                    updateFriends(data)
                }

                is ViewState.Error -> Unit
                else -> Unit
            }
        }
    }

    private fun updateFriends(content: FriendsContent) {
        // If the view is gone or no FriendListAdapter is attached, the update is dropped.
        val adapter = binding?.recyclerView?.adapter
        (adapter as? FriendListAdapter)?.updateItems(content.friends)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is built, for the theme to take effect.
        setStyle(STYLE_NORMAL, InboxIdConstants.resourceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // dialog itself.
        return InboxListBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()
        binding?.let { setupViews(it) }
        // The load is requested last, so by the time content arrives the observer and the adapter
        // already exist.
        viewModel.loadFriends()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun setupHeader(header: BottomSheetHeaderView) {
        // Closing from the header dismisses without calling onConversationSelected.
        header.setOnStartActionClick { dismiss() }
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // Reports the friend's conversationUrl before calling dismiss().
        recyclerView.adapter = FriendListAdapter(onItemClick = { friend ->
            onConversationSelected?.invoke(friend.conversationUrl)
            dismiss()
        })
    }

    private fun setupViews(binding: InboxListBinding) {
        setupHeader(binding.bottomSheetHeader)
        prepareBottomSheet(binding.root)
        this.binding?.recyclerView?.let { setupRecyclerView(it) }
    }

    companion object {
        fun newInstance(onConversationSelected: (String) -> Unit) = SendMessageBottomSheet().apply {
            this.onConversationSelected = onConversationSelected
        }
    }
}
