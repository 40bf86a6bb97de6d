/*
 * Holds a loading row; create inflates the loading layout with the parent but unattached, since
 * RecyclerView attaches row views itself.
 */
package net.wellavik.planner.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.databinding.LoadingBinding

class PaginationLoadingViewHolder(viewBinding: LoadingBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    companion object {

        fun create(parent: ViewGroup): RecyclerView.ViewHolder =
            LoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let(::PaginationLoadingViewHolder)
    }
}
