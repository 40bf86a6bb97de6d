/*
 * Holds a retry row whose button calls the given callback; create inflates the retry layout
 * unattached and builds the holder.
 */
package net.wellavik.planner.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.ui.databinding.RetryBinding

class PaginationRetryViewHolder(
    viewBinding: RetryBinding,
    onRetry: () -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * The listener is set once, at construction, so a recycled holder keeps the callback it was
     * created with.
     */
    init {
        viewBinding.btnRetry.setSafeOnClickListener {
            onRetry()
        }
    }

    companion object {

        fun create(parent: ViewGroup, onRetry: () -> Unit): RecyclerView.ViewHolder =
            RetryBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                PaginationRetryViewHolder(it, onRetry)
            }
    }
}
