/*
 * Builds a choice list in code, with no layout file: a vertical LinearLayout holding the title, an
 * optional subtitle, an optional filter text and a RecyclerView. All state comes from create
 * before the sheet is shown. The inner adapter reads itemsList and the select callback from the
 * enclosing dialog, and a tap on a row runs that callback and then dismisses. Nothing is put in
 * arguments or saved state.
 */
package net.wellavik.planner.ui.fragments.selectorsheet

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.planner.ui.fragments.selectorsheet.model.SelectorItemModel

/**
 * A bottom sheet that lists items to choose one from: a title, an optional subtitle, an optional
 * filter text (titleFilterViewId) whose tap calls onCloseTextOnFilterCallback, and one row per
 * item, the selected one checked. A tap on a row calls onSelectItemCallback and closes the sheet.
 */
class SelectorSheetDialog : BottomSheetDialogFragment() {

    /**
     * These are set only by create. A sheet rebuilt by the system would start from these defaults.
     */
    private var titleText = ""
    private var subtitleText: String? = null
    private var itemsList: List<SelectorItemModel> = emptyList()
    private var showFilter = false
    @StringRes private var titleFilterViewId: Int? = null
    private var onCloseTextOnFilterCallback: ((DialogFragment?) -> Unit)? = null
    private var onSelectItemCallback: (SelectorItemModel) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // This converts 16 dp to pixels. At a density of 2.75 it gives 44, and the filter row's
        // vertical padding uses half of that, 22.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = titleText
                textSize = 18f
                setTypeface(typeface, Typeface.BOLD)
            })
            subtitleText?.let { subtitle -> addView(TextView(context).apply { text = subtitle }) }
            // The filter row appears only when a string resource is given and either showFilter is
            // true or a callback exists. With showFilter false and a callback set, it still shows.
            titleFilterViewId?.takeIf { showFilter || onCloseTextOnFilterCallback != null }?.let { filterText ->
                addView(TextView(context).apply {
                    // setText with an Int resolves the string resource, so titleFilterViewId must
                    // be a string ID, not a view ID.
                    setText(filterText)
                    setPadding(0, padding / 2, 0, padding / 2)
                    // The callback receives this sheet, which lets it dismiss or keep the sheet.
                    // The sheet does not close itself here.
                    setOnClickListener { onCloseTextOnFilterCallback?.invoke(this@SelectorSheetDialog) }
                })
            }
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = ItemsAdapter()
            })
        }
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                // Each row gets 12 dp of vertical padding. At a density of 2.0 that is 24 pixels.
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(0, padding, 0, padding)
                textSize = 16f
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = itemsList[position]
            (holder.itemView as TextView).apply {
                // The selected row is marked with a leading check mark. More than one item marked
                // selected would show more than one.
                text = if (item.selected) "✓ ${item.title}" else item.title
                isSelected = item.selected
                setOnClickListener {
                    // The callback runs before dismiss, so it sees the sheet still showing. It
                    // gets the tapped model unchanged, and the selected flags are not updated
                    // here.
                    onSelectItemCallback(item)
                    dismiss()
                }
            }
        }

        /**
         * The count comes from the list given to create, and the adapter is never notified of
         * changes.
         */
        override fun getItemCount() = itemsList.size
    }

    companion object {
        /**
         * Only titleText, itemsList and onSelectItemCallback have no defaults. Without a
         * titleFilterViewId, no filter row is shown.
         */
        fun create(
            titleText: String,
            subtitleText: String? = null,
            itemsList: List<SelectorItemModel>,
            showFilter: Boolean = false,
            @StringRes titleFilterViewId: Int? = null,
            onCloseTextOnFilterCallback: ((DialogFragment?) -> Unit)? = null,
            onSelectItemCallback: (SelectorItemModel) -> Unit
        ) = SelectorSheetDialog().also {
            it.titleText = titleText
            it.subtitleText = subtitleText
            it.itemsList = itemsList
            it.showFilter = showFilter
            it.titleFilterViewId = titleFilterViewId
            it.onCloseTextOnFilterCallback = onCloseTextOnFilterCallback
            it.onSelectItemCallback = onSelectItemCallback
        }
    }
}
