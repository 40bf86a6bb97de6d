/*
 * Shows a nested bottom sheet with a title in its header and one action row per submenu item, with
 * no section rows. MyAccountDialog opens it and passes a callback that forwards the url and closes
 * the parent sheet. Tapping a row records show tracking when present, passes the url to that
 * callback and then closes this sheet. Dragging the sheet to collapsed or hidden, or tapping the
 * header end action, also closes it.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.myaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getToShowTracking
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.getDrawable
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.RecyclerSheetBinding as BottomSheetMyAccountBinding
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.MyAccountAdapter
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.model.AccountItem
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView
import org.koin.android.ext.android.inject

class SubMenuDialog : BottomSheetDialogFragment() {

    /**
     * Used only from row click handlers to report show tracking.
     */
    private val tracker: TrackingService by inject()

    /**
     * Null only when the sheet is not built through newInstance, in which case taps close the
     * sheet without passing a url.
     */
    private var onUrlItemClick: ((url: String) -> Unit)? = null

    private var title: String? = null
    /**
     * A null list gives an empty adapter, since bindItems falls back to an empty list.
     */
    private var items: List<MenuItem>? = null

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: BottomSheetMyAccountBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to newInstance, so it closes.
        if (savedInstanceState != null) dismiss()
        // Set before the dialog is created so the rounded theme takes effect.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.RoundbedBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container; the dialog hosts the root view itself.
        binding = BottomSheetMyAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The reference is cleared before super so no destroyed view is kept.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply { bindViews(this) }
    }

    private fun bindViews(binding: BottomSheetMyAccountBinding) {
        bindHeader(binding.bottomSheetHeader)
        bindItems(binding.recyclerView)

        // Collapse and hide both close the sheet instead of leaving it partly open.
        prepareBottomSheet(
            binding.root,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )
    }

    private fun bindHeader(view: BottomSheetHeaderView) {
        // The title is passed through as given, including null.
        view.setTitle(title)
        view.setOnEndActionClick { dismiss() }
    }

    private fun bindItems(view: RecyclerView) {
        // Rows keep the order of items, one row each; for example three menu items give three
        // action rows.
        view.adapter = MyAccountAdapter(
            items = items?.map { item ->
                buildItem(item)
            }.orEmpty()
        )
    }

    /**
     * Icons follow the same rule as the parent menu: a null or empty name skips the lookup,
     * otherwise "gear" maps to "prism_ic_gear". Tracking runs first, and the sheet closes even when the
     * item has no url.
     */
    private fun buildItem(item: MenuItem) = AccountItem.ActionItem(
        text = item.title.orEmpty(),
        icon = if (item.icon.isNullOrEmpty().not())
            context?.getDrawable("prism_ic_${item.icon}")
        else
            null,
        onClick = {
            item.trackingParams?.getToShowTracking()?.let { tracker.trackShow(it) }
            item.url?.let { url ->
                onUrlItemClick?.invoke(url)
            }
            dismiss()
        }
    )

    companion object {
        // The only place title, items and the callback are set.
        fun newInstance(
            title: String?,
            items: List<MenuItem>?,
            onUrlItemClick: (url: String) -> Unit
        ) = SubMenuDialog()
            .apply {
                // These are set only here and not saved in arguments. After system recreation,
                // title, items and the callback are null, so the recreated sheet closes.
                this.title = title
                this.items = items
                this.onUrlItemClick = onUrlItemClick
            }
    }
}
