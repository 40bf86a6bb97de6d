/*
 * Shows a dismissible banner from a TaskResponse.PostponementBanner: its title, an action button
 * with the given label, and a close button. The view binding is created once in the constructor
 * when the banner root is present, and bindBanner writes texts and click listeners through it.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.databinding.PostponementBannerBinding
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

class PostponementBannerViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val viewType = ChecklistLayouts.checklist_postponement_banner_item
    }

    /**
     * When null, bindBanner leaves the view unchanged.
     */
    private var binding: PostponementBannerBinding? = null

    init {
        // The banner layout is optional; without it the binding stays null
        val bannerRoot = view.findViewById<View>(ChecklistIds.postponement_banner)
        bannerRoot?.let {
            binding = PostponementBannerBinding.bind(it)
        }
    }

    fun bindBanner(
        banner: TaskResponse.PostponementBanner,
        onActionClick: (() -> Unit)?,
        onCloseClick: (() -> Unit)?,
    ) {
        binding?.titleView?.text = banner.title
        binding?.actionButton?.text = banner.buttonTitle
        // Listeners are replaced on each bind, so only the latest callbacks run; a null callback
        // makes the tap do nothing.
        binding?.actionButton?.setOnClickListener {
            onActionClick?.invoke()
        }
        binding?.closeButton?.setOnClickListener {
            onCloseClick?.invoke()
        }
        // The close button's accessibility label is read from resources again on every bind.
        binding?.closeButton?.contentDescription =
            binding?.closeButton?.context?.getString(ChecklistStrings.checklist_close_banner)
    }
}
