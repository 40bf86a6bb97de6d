/*
 * Shows a fixed list of offers as checkable rows, each bound by SpecialOfferViewHolder. The
 * adapter holds the caller's list itself, so check state that the holders write lands on those
 * Offer objects and survives recycling. checkAll sets every flag but does not notify the adapter,
 * so rows already on screen show the change only when they are rebound.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.specialoffers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import net.wellavik.planner.multi.home.databinding.CheckableCoordinatorBinding as ViewHolderSpecialOfferItemBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.specialoffers.viewholder.SpecialOfferViewHolder

class SpecialOffersAdapter(
    private val items: List<Offer>,
) : RecyclerView.Adapter<SpecialOfferViewHolder>() {

    private var layoutInflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialOfferViewHolder {
        // One inflater is taken from the first parent's context and reused for every later view
        // holder.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val layoutInflater: LayoutInflater = requireNotNull(layoutInflater)
        val binding = ViewHolderSpecialOfferItemBinding.inflate(layoutInflater, parent, false)
        return SpecialOfferViewHolder(viewBinding = binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SpecialOfferViewHolder, position: Int) {
        with(holder) { items[position].bind() }
    }

    fun checkAll() {
        items.forEach { it.checked = true }
    }
}
