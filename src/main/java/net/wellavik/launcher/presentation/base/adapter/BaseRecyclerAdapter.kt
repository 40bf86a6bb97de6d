package net.wellavik.launcher.presentation.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.base.lifecycle.ItemList

/**
 * A list of data-binding rows: each position has its layout and the variables bound to it. The
 * list is shown again whenever items changes.
 */
abstract class BaseRecyclerAdapter<VH : BaseRecyclerAdapter.VendorsListViewHolder>(
    protected val items: ItemList<*>
) : RecyclerView.Adapter<VH>() {

    /** A row: its binding. */
    open class VendorsListViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    abstract fun getLayoutIdForPosition(position: Int): Int

    abstract fun getBindingVariables(position: Int): Map<Int, Any>

    private var lifecycleOwner: LifecycleOwner? = null

    /** Rows are shown again on each change of items; their bindings follow owner. */
    fun observe(owner: LifecycleOwner) {
        lifecycleOwner = owner
        items.observe { notifyDataSetChanged() }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = getLayoutIdForPosition(position)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        binding.setLifecycleOwner(lifecycleOwner)
        return VendorsListViewHolder(binding) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        getBindingVariables(position).forEach { (variableId, value) -> holder.binding.setVariable(variableId, value) }
        holder.binding.executePendingBindings()
    }
}
