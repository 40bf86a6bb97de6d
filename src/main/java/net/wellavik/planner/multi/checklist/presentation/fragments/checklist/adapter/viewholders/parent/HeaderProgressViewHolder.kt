/*
 * Binds the checklist's progress header from a LiveData of Header, showing a title built from the
 * completed and total task counts and a progress bar whose range is the total. bindHeader removes
 * the observer from the previous bind, observes the new LiveData on the context's lifecycle, and
 * stores the pair for the next bind. It also tints the bar's progress layer on every call, whether
 * or not observing was possible.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.lib_design_system.views.gpprogressbar.GPProgressBar
import net.wellavik.planner.multi.checklist.ChecklistColors
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.extensions.ProgressTextFormatter
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

class HeaderProgressViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val viewType = ChecklistLayouts.checklist_header_progress_item
    }

    private val titleView: TextView? = view.findViewById(ChecklistIds.progress_title)
    private val progressBar: GPProgressBar? = view.findViewById(ChecklistIds.progress_bar)
    /**
     * Set together only after an observe; used solely to detach the old observer on the next bind.
     */
    private var boundData: LiveData<Header>? = null
    private var boundObserver: Observer<Header>? = null

    /**
     * Each call replaces the previous observer with one tied to the hosting context's lifecycle. When the context is
     * not a LifecycleOwner, the title and progress are never set; only the tint is applied.
     */
    fun bindHeader(headerData: LiveData<Header>) {
        boundObserver?.let { boundData?.removeObserver(it) }
        itemView.context?.let { context ->
            (context as? LifecycleOwner)?.let { owner ->
                headerData.observe(
                    owner,
                    object : Observer<Header> {
                        // Example: a Header with 3 of 8 tasks completed yields a title resource
                        // formatted with 3 and 8, which is passed with the same counts to
                        // ProgressTextFormatter, and a bar with max 8 and progress 3.
                        override fun onChanged(header: Header) {
                            val title =
                                itemView.context.getString(
                                    ChecklistStrings.checklist_progress_title,
                                    header.completedTasks,
                                    header.totalTasks,
                                )
                            titleView?.text =
                                ProgressTextFormatter.format(
                                    title,
                                    header.completedTasks,
                                    header.totalTasks,
                                )
                            // Max is set before progress because ProgressBar clamps progress to
                            // the current max; with an old max of 5, a new 7 of 10 would otherwise
                            // stick at 5.
                            progressBar?.max = header.totalTasks
                            // The animated setProgress overload exists only from API 24 (N); older
                            // devices jump straight to the value.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                progressBar?.setProgress(header.completedTasks, true)
                            } else {
                                progressBar?.progress = header.completedTasks
                            }
                        }
                    }.also {
                        boundData = headerData
                        boundObserver = it
                    },
                )
            }
        }
        // Tint only the progress layer of the bar
        itemView.context?.let { context ->
            (progressBar?.progressDrawable as? LayerDrawable)
                ?.findDrawableByLayerId(
                    android.R.id.progress,
                )?.setTint(
                    context.color(ChecklistColors.checklist_progress_tint),
                )
        }
    }
}
