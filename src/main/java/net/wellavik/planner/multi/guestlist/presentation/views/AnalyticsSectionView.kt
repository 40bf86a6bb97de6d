/*
 * A vertical LinearLayout that inflates the guest list recycler layout into itself. Its adapter,
 * layout manager and title properties are forwarded to the binding's recycler view and empty text
 * view.
 */
package net.wellavik.planner.multi.guestlist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestListRecyclerBinding

class AnalyticsSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    @LayoutRes
    fun getLayoutId() = R.layout.guest_list_recycler

    private var viewBinding: GuestListRecyclerBinding? = null

    init {
        tag = getLayoutId()
        orientation = VERTICAL
        // The properties below have no backing fields and rely on this binding. It is set here
        // during construction, so they reach the views afterwards.
        viewBinding = GuestListRecyclerBinding.bind(inflate(context, getLayoutId(), this))
    }

    var adapter: RecyclerView.Adapter<*>?
        get() = viewBinding?.recyclerView?.adapter
        set(value) {
            // Assigning null detaches the current adapter from the recycler view.
            viewBinding?.recyclerView?.adapter = value
        }

    var layoutManager: RecyclerView.LayoutManager?
        get() = viewBinding?.recyclerView?.layoutManager
        set(value) {
            viewBinding?.recyclerView?.layoutManager = value
        }

    var title: String?
        get() = viewBinding?.emptyText?.text.toString()
        set(value) {
            viewBinding?.emptyText?.text = value
        }
}
