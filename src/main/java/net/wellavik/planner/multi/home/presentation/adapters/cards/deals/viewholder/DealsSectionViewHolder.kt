/*
 * Shows a deals section card: text fields from a DealsSection, plus a nested RecyclerView fed by a
 * DealsAdapter this holder owns. Assigning deals refills and notifies that adapter and switches
 * between the list layout and the card shown when there are no deals. Deal clicks pass through the
 * adapter callback that setOnDealClickListener installs, which claims the deal or falls back to
 * the action from setAction.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.deals.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.deals.DealItem
import net.wellavik.domain.homescreen.deals.DealsSection
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.home.HomeDimenIds
import net.wellavik.planner.multi.home.databinding.PlannerCardBinding as DealsSectionBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.deals.DealsAdapter

/**
 * A view holder in charge of displaying a deals section.
 *
 * @property viewBinding the view binding for deals section cards.
 */
class DealsSectionViewHolder(val viewBinding: DealsSectionBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    private var onDealClickListener: ((Int) -> Unit)? = null
    private val dealsAdapter = DealsAdapter()
    /**
     * The setter must call notifyDataSetChanged itself because DealsAdapter.setItems does not
     * notify.
     */
    var deals: List<DealItem> = emptyList()
        set(value) {
            setHasDeals(value.isNotEmpty())

            dealsAdapter.setItems(value)
            dealsAdapter.notifyDataSetChanged()
            viewBinding.recyclerView.scrollToPosition(0)

            field = value
        }
    private var state: ViewState2 = ViewState2.Idle

    var action: (() -> Unit)? = null
        private set

    init {
        // Stable ids let findViewHolderForItemId in the click handler find a deal's holder, since
        // DealsAdapter returns each deal's id as its item id.
        dealsAdapter.setHasStableIds(true)

        viewBinding.recyclerView.adapter = dealsAdapter

        viewBinding.recyclerView.addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(HomeDimenIds.itemSpacing))
    }

    fun setOnDealClickListener(listener: ((Int) -> Unit)?) {
        // A claimed deal is ignored. For an unclaimed deal whose holder is found, the handler
        // marks it claimed, animates the claim and calls listener. If no holder is found, it runs
        // the section action instead and leaves the deal unclaimed.
        dealsAdapter.onItemClickListener = { id ->
            val dealIndex: Int = deals.indexOfFirst { it.id == id }
            val dealWasClaimed = deals[dealIndex].claimed

            // Only perform operation if the deal wasn't claimed
            if (!dealWasClaimed) {
                (viewBinding.recyclerView.findViewHolderForItemId(id.toLong()) as? DealItemViewHolder)?.run {
                    // Setting the flag on the item means a later DealItemViewHolder.bind shows the
                    // claimed state, and repeat clicks are ignored.
                    deals[dealIndex].claimed = true

                    // Primary action (animate claimed state).
                    configureAction(true, true)

                    // Is there an override? Just use that
                    listener?.invoke(id)
                } ?: action?.invoke() // Otherwise: default to the section's action if available
            }
        }

        onDealClickListener = listener
    }

    fun setState(value: ViewState2) {
        viewBinding.root.setState(value)
        state = value
    }

    fun setTitle(title: String?) {
        viewBinding.titleText.text = title
    }

    /**
     * Exactly one of the two is visible: the list when there are deals, otherwise the card.
     */
    fun setHasDeals(hasDeals: Boolean) {
        viewBinding.listLayout.visibleOrGone(hasDeals)
        viewBinding.card.visibleOrGone(!hasDeals)
    }

    fun bind(info: DealsSection) {
        with(info) {
            setTitle(title)
            setDescription(description)
            setSubtitle(subtitle)
            // The qualifier makes this run the holder's deals setter; a bare deals inside
            // with(info) would refer to the section's own list.
            this@DealsSectionViewHolder.deals = deals
        }
    }

    fun setSubtitle(subtitle: String?) {
        viewBinding.footerText.text = subtitle
    }

    fun setDescription(description: String?) {
        viewBinding.caption.text = description
    }

    /**
     * The action is stored for the deal-click fallback and is also given to the error view.
     */
    fun setAction(onAction: (() -> Unit)?) {
        action = onAction
        viewBinding.errorView.setAction(onAction)
    }

    fun setOnSubtitleClick(listener: (() -> Unit)?) {
        viewBinding.footerText.setOnClickListener { listener?.invoke() }
    }
}
