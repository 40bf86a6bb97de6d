/*
 * Renders the account screen list from a fixed list of AccountItem values. getItemViewType uses a
 * layout resource id as the view type for each item subtype. onCreateViewHolder turns that id back
 * into the matching binding and holder, and onBindViewHolder picks a bind helper by holder class.
 * The item list is set at construction and never changed here. One LayoutInflater, taken from the
 * first parent's context, is reused for every holder.
 */
package net.wellavik.planner.multi.home.presentation.adapters.myaccount

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.home.HomeLayouts
import net.wellavik.planner.multi.home.databinding.SimpleTextBinding as ViewHolderMyAccountButtonBinding
import net.wellavik.planner.multi.home.databinding.AvatarRowBinding as ViewHolderMyAccountHeaderBinding
import net.wellavik.planner.multi.home.databinding.ImageTextRowBinding as ViewHolderMyAccountItemButtonBinding
import net.wellavik.planner.multi.home.databinding.SingleTextBinding as ViewHolderMyAccountTitleBinding
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.model.AccountItem
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.viewholder.AvatarViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.viewholder.DrawableViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.viewholder.LabelViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.viewholder.TextViewHolder
import net.wellavik.planner.ui.viewholders.SimpleViewHolder

class MyAccountAdapter(private val items: List<AccountItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set on the first onCreateViewHolder call and reused after that.
     */
    private lateinit var layoutInflater: LayoutInflater

    fun bindHeader(holder: AvatarViewHolder, item: AccountItem.AvatarItem) {
        holder.apply {
            bindName(item.userName)
            bindColor(item.color)
            bindImageUrl(item.label)
        }
    }

    /**
     * The click listener is replaced on every bind, so a recycled row runs the onClick of the item
     * it now shows.
     */
    fun bindButton(holder: LabelViewHolder, item: AccountItem.LinkItem) {
        holder.apply {
            bindValue(item.text)
            itemView.setOnClickListener {
                item.onClick.invoke()
            }
        }
    }

    /**
     * The listener is set again on every bind, for the same recycling reason as bindButton.
     */
    fun bindAction(holder: DrawableViewHolder, item: AccountItem.ActionItem) {
        holder.apply {
            bindIcon(item.icon)
            bindText(item.text)
            itemView.setOnClickListener {
                item.onClick.invoke()
            }
        }
    }

    fun bindTitle(holder: TextViewHolder, item: AccountItem.TextItem) {
        holder.bindValue(item.text)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The returned layout ids must match the branches in onCreateViewHolder. Because there is no
     * else, a new AccountItem subtype must get a branch here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is AccountItem.AvatarItem -> HomeLayouts.view_holder_my_account_header
            is AccountItem.LinkItem -> HomeLayouts.view_holder_my_account_button
            is AccountItem.ActionItem -> HomeLayouts.view_holder_my_account_item_button
            is AccountItem.TextItem -> HomeLayouts.view_holder_my_account_title
        }
    }

    /**
     * The as? casts skip binding when the item does not match the holder type, and a
     * SimpleViewHolder falls through every branch unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AvatarViewHolder -> {
                (items[position] as? AccountItem.AvatarItem)?.let { item ->
                    bindHeader(holder, item)
                }
            }
            is LabelViewHolder -> {
                (items[position] as? AccountItem.LinkItem)?.let { item ->
                    bindButton(holder, item)
                }
            }
            is DrawableViewHolder -> {
                (items[position] as? AccountItem.ActionItem)?.let { item ->
                    bindAction(holder, item)
                }
            }
            is TextViewHolder -> {
                (items[position] as? AccountItem.TextItem)?.let { item ->
                    bindTitle(holder, item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Creates the inflater once, so later calls skip LayoutInflater.from.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // Any view type other than the four known ids is inflated straight into a
        // SimpleViewHolder. getItemViewType itself returns only those four ids.
        return when (viewType) {
            HomeLayouts.view_holder_my_account_header -> AvatarViewHolder(ViewHolderMyAccountHeaderBinding.inflate(layoutInflater, parent, false))
            HomeLayouts.view_holder_my_account_title -> TextViewHolder(ViewHolderMyAccountTitleBinding.inflate(layoutInflater, parent, false))
            HomeLayouts.view_holder_my_account_item_button -> DrawableViewHolder(ViewHolderMyAccountItemButtonBinding.inflate(layoutInflater, parent, false))
            HomeLayouts.view_holder_my_account_button -> LabelViewHolder(ViewHolderMyAccountButtonBinding.inflate(layoutInflater, parent, false))
            else -> SimpleViewHolder(layoutInflater.inflate(viewType, parent, false))
        }
    }

}
