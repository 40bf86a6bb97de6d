/*
 * Dialog fragment that lists related expenses. On view creation it wires up the list and buttons,
 * starts observing the view model's state, and asks the view model to load content. Each state
 * emission shows the loading view only during Loading and hides the connection error view. Content
 * shows the content layout and binds the header texts and items. Item taps, the close button and
 * the action button all go through forwardItemClick, which reports a real item id to
 * itemClickListener and then dismisses. Every resume replays the accessibility title through
 * AccessibleScreen.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.ChecklistStyles
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.RelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.AddRelatedExpenseViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.ExpenseViewModelProvider
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.ExpenseErrors.ExpenseErrorState
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.ExpenseStates.ExpenseContentState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class AddRelatedExpenseFragment : DialogFragment(), AccessibleScreen {

    private val viewModel: AddRelatedExpenseViewModel by viewModel<ExpenseViewModelProvider>()

    /**
     * Injected by Koin. The same instance is attached to the list in setupRecycler and receives
     * items in bindContent.
     */
    private val adapter: RelatedExpenseAdapter by inject()

    /**
     * Receives the selected item's id just before the dialog closes. While it is null, selections
     * are dismissed without being reported.
     */
    var itemClickListener: ((Int) -> Unit)? = null

    /**
     * Runs when the action button is tapped, before the dialog is dismissed.
     */
    var retryAction: (() -> Unit)? = null

    /**
     * Without an id (close and action buttons), it only dismisses. With an id, for example 7, it
     * calls itemClickListener(7) and then dismisses.
     */
    private fun forwardItemClick(itemId: Int? = null) {
        itemId?.let {
            itemClickListener?.invoke(itemId)
        }
        dismiss()
    }

    private fun forwardContent(content: ViewState.Content<*>) {
        (view?.findViewById<LinearLayout>(ChecklistIds.contentLayout))?.apply {
            // The content layout is revealed only once a Content state arrives.
            visible()
        }
        (content.value as? ExpenseContentState)?.let {
            bindContent(it)
        }
    }

    private fun forwardError(error: ViewState.Error) {
        (error.error as? ExpenseErrorState)?.let {
        }
    }

    override val accessibilityView: View?
        get() = view

    override val lifecycleOwner: LifecycleCoroutineScope
        get() = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created for the style to take effect.
        setStyle(STYLE_NORMAL, ChecklistStyles.dialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(ChecklistLayouts.addRelatedExpenseFragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the adapter are wired before observing, so the first emission finds them
        // ready. Loading is requested last.
        setupViews()
        observeState()
        viewModel.loadContent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after the view exists.
        announceAccessibilityTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        (view?.findViewById<RecyclerView>(ChecklistIds.relatedExpenseList))?.let {
            setupRecycler(it, adapter)
        }

        (view?.findViewById<TextView>(ChecklistIds.closeButton))?.apply {
            setOnClickListener {
                forwardItemClick()
            }
        }
        (view?.findViewById<TextView>(ChecklistIds.actionButton))?.apply {
            setOnClickListener {
                // The retry callback runs first, then the dialog closes with no item id.
                retryAction?.invoke()
                forwardItemClick()
            }
        }
    }

    private fun setupRecycler(recycler: RecyclerView, relatedAdapter: RelatedExpenseAdapter) {
        recycler.apply {
            setHasFixedSize(true)
            layoutManager = SmoothScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Adapter selections reuse the button path, but they carry an item id.
            relatedAdapter.setBudgetSelectedListener(::forwardItemClick)
            adapter = relatedAdapter
        }
    }

    private fun observeState() {
        viewModel.state.observe(this, Observer { state ->
            (view?.findViewById<CorporateLoadingView>(ChecklistIds.loadingView))?.apply {
                // Visible only for Loading and gone for every other state.
                visibleOrGone(state is ViewState.Loading)
            }

            (view?.findViewById<ConnectionErrorView>(ChecklistIds.connectionErrorView))?.apply {
                // Hidden on every emission, whatever the state.
                gone()
            }

            when (state) {
                is ViewState.Content<*> -> forwardContent(state)
                is ViewState.Error -> forwardError(state)
                else -> Unit
            }
        })
    }

    private fun bindContent(contentState: ExpenseContentState) {
        (view?.findViewById<TextView>(ChecklistIds.title))?.apply {
            text = contentState.header.title
        }
        (view?.findViewById<TextView>(ChecklistIds.subtitle))?.apply {
            text = contentState.header.subtitle
        }
        (view?.findViewById<TextView>(ChecklistIds.actionButton))?.apply {
            text = contentState.header.actionText
        }
        (view?.findViewById<RecyclerView>(ChecklistIds.relatedExpenseList))?.apply {
            // A list with zero items is hidden. Any items make it visible.
            visibleOrGone(contentState.items.isEmpty().not())
        }
        (view?.findViewById<TextView>(ChecklistIds.closeButton))?.apply {
            visible()
        }
        // The adapter receives the items even when the list is empty.
        adapter.updateItems(contentState.items)
    }

    private fun announceAccessibilityTitle() {
        AccessibleScreen.AccessibilityHelper.playAccessibilityTitle(this)
    }

    companion object {

        /**
         * Creates a fresh instance with no arguments. Callers set the listeners afterwards.
         */
        fun createFragment(): AddRelatedExpenseFragment = AddRelatedExpenseFragment()
    }
}
