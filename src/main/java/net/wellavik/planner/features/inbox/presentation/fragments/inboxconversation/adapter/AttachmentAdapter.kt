package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.inbox.presentation.views.AttachmentFileView

/**
 * The files picked for the next message with their upload progress. A file can be removed while
 * onRemoveClick is set; a failed one is uploaded again on a click while onRetryClick is set. Both
 * get the row's position.
 */
class AttachmentAdapter : RecyclerView.Adapter<AttachmentAdapter.Holder>() {

    /** progress is 0 to 100. */
    data class Item(val id: Long, val name: String, val progress: Int, val failed: Boolean)

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val items = mutableListOf<Item>()
    private var onRemoveClick: ((Int) -> Unit)? = null
    private var onRetryClick: ((Int) -> Unit)? = null

    fun setOnRemoveClick(listener: ((Int) -> Unit)?) {
        onRemoveClick = listener
        notifyDataSetChanged()
    }

    fun setOnRetryClick(listener: ((Int) -> Unit)?) {
        onRetryClick = listener
    }

    fun setItems(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(AttachmentFileView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        with(holder.itemView as AttachmentFileView) {
            fileName = item.name
            setProgress(item.progress)
            setFailure(item.failed)
            onCancel = onRemoveClick?.let { remove -> { remove(holder.bindingAdapterPosition) } }
            isEnabled = item.failed
            setOnClickListener { if (item.failed) onRetryClick?.invoke(holder.bindingAdapterPosition) }
        }
    }
}
