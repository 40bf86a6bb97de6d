/*
 * Lists guest items in a RecyclerView, inflating each row from the image card binding and filling
 * it through GuestAppImageViewHolder. setGuests replaces the list contents but does not notify the
 * adapter, so callers must notify it afterwards. Each click passes the item's string id to
 * onGuestClickListener, which is read at click time.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.guestapp

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.guest.GuestItem
import net.wellavik.planner.multi.home.databinding.CardImageBinding as ViewHolderGuestAppItemV2Binding
import net.wellavik.planner.multi.home.presentation.adapters.cards.guestapp.viewholder.GuestAppImageViewHolder

internal class GuestAppAdapter(private val items: MutableList<GuestItem> = mutableListOf()) :
    RecyclerView.Adapter<GuestAppImageViewHolder>() {
    private lateinit var layoutInflater: LayoutInflater
    var onGuestClickListener: ((String) -> Unit)? = null

    override fun onBindViewHolder(holder: GuestAppImageViewHolder, position: Int) {
        val item = items[position]

        holder.bind(item)
        holder.setOnClickListener { onGuestClickListener?.invoke(item.id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestAppImageViewHolder {
        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val itemBinding = ViewHolderGuestAppItemV2Binding.inflate(layoutInflater, parent, false)

        return GuestAppImageViewHolder(itemBinding)
    }

    fun setGuests(items: List<GuestItem>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount() = items.size
}
