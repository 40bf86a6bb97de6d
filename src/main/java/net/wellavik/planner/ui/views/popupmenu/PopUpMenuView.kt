/*
 * Shows up to five popup menu cells side by side in one GridLayout row. setItems copies the given
 * items into its own list and rebuilds the grid. Each build clears the grid and makes fresh item
 * views. The grid is built once in init while the list is still empty, so nothing shows until
 * setItems is called.
 */
package net.wellavik.planner.ui.views.popupmenu

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.annotation.LayoutRes
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.popupmenu.model.PopUpMenuItem

class PopUpMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val itemList: MutableList<PopUpMenuItem> by lazy {
        mutableListOf()
    }

    init {
        inflate(context, layoutId, this)
        populateGrid()
    }

    private fun populateGrid() {
        val grid = findViewById<GridLayout>(R.id.layoutMenu)
        grid?.apply {
            removeAllViews()

            // Items past the fifth are dropped; with 7 items, only the first 5 are shown and
            // columnCount becomes 5.
            val itemsToDisplay = if (itemList.size > 5) {
                itemList.take(5)
            } else {
                itemList
            }

            // The column count equals the number of items shown, so all cells fit in one row.
            columnCount = itemsToDisplay.size

            itemsToDisplay.map { item ->
                PopUpMenuItemView(context).apply {
                    bindItem(this, item)
                }
            }.forEach { view ->
                val rowSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
                val colSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
                val layoutParams = GridLayout.LayoutParams(rowSpec, colSpec)
                view.layoutParams = layoutParams
                addView(view)
            }
        }
    }

    private fun bindItem(itemView: PopUpMenuItemView, item: PopUpMenuItem) {
        itemView.title = item.title
        itemView.drawableRes = item.drawableRes
        itemView.onClick = item.action
        itemView.contentActionDescription = item.contentActionDescription
    }

    @get:LayoutRes
    private val layoutId: Int
        get() = R.layout.view_pop_up_menu

    /**
     * The list is copied, so later changes to the caller's list do not reach the grid until
     * setItems is called again.
     */
    fun setItems(itemList: List<PopUpMenuItem>) {
        this.itemList.clear()
        this.itemList.addAll(itemList)
        populateGrid()
    }
}
