/*
 * Hosts a card that holds a nested list of tool stats and passes data, view state, the error
 * action and item clicks down to it. The inner ToolsAdapter is created once per holder and
 * attached in init. Stats and the click listener set later therefore go to the same adapter across
 * rebinds. bind updates only the stats; state, action and listener are set by separate calls.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.tools.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.toolsstats.HomeToolType
import net.wellavik.domain.homescreen.toolsstats.ToolStat
import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.planner.multi.home.HomeDimenIds
import net.wellavik.planner.multi.home.databinding.CardErrorListBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.tools.ToolsAdapter

class ToolsCardViewHolder(private val viewBinding: CardErrorListBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    private val toolsAdapter by lazy { ToolsAdapter() }

    private var state: ViewState2 = ViewState2.Initial
    private var stats: List<ToolStat> = ArrayList()

    init {
        // Runs once per holder, so the spacing decoration between items is added a single time.
        viewBinding.recyclerView.set(toolsAdapter)
    }

    fun setState(value: ViewState2) {
        viewBinding.root.setState(value)
        this.state = value
    }

    fun setCardAction(action: (() -> Unit)?) {
        viewBinding.errorCard.setAction(action)
    }

    fun setStats(value: List<ToolStat>) {
        stats = value
        toolsAdapter.setStatItems(stats)
        // setStatItems replaces the list without notifying, so this full refresh is what redraws
        // the rows.
        toolsAdapter.notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ((key: String, type: HomeToolType) -> Unit)?) {
        toolsAdapter.onItemClick = listener
    }

    fun ToolsCardData.bind() {
        setStats(this.stats)
    }

    fun RecyclerView.set(adapter: ToolsAdapter) {
        this.adapter = adapter
        // The spacing comes from the list_item_spacing dimension, converted to whole pixels.
        addSpaceBetweenItems(context.resources.getDimensionPixelSize(HomeDimenIds.list_item_spacing))
    }
}
