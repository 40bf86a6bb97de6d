/*
 * Shows one wedding website card in a RecyclerView. bind() sets the title, maps the entity's
 * status to one of three layouts, inflates that layout into a ViewStub, and hands the new view to
 * a matching inner holder that fills in text, images and click handlers. The three action lambdas
 * live in fields that the click handlers read only when a click happens, so they can be set before
 * or after bind(). A rebind swaps the earlier layout back out for the cached stub before inflating
 * again.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.websites.WebsitesEntity
import net.wellavik.domain.homescreen.websites.WebsitesEntity.WebsitesStatus
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.planner.multi.home.HomeIds
import net.wellavik.planner.multi.home.HomeLayouts
import net.wellavik.planner.multi.home.databinding.WeddingWebsiteCardBinding

class WeddingWebsiteCardViewHolder(val viewBinding: WeddingWebsiteCardBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * Run by the CUSTOMIZATION button and by the EMPTY layout's action click.
     */
    private var primaryAction: (() -> Unit)? = null
    /**
     * Run only by the edit click in the CREATED layout.
     */
    private var secondaryAction: (() -> Unit)? = null
    /**
     * Run only by the share click in the CREATED layout.
     */
    private var tertiaryAction: (() -> Unit)? = null
    /**
     * Cached on the first inflate, because an inflated ViewStub is removed from its parent and
     * findViewById can no longer reach it.
     */
    private var stateStub: ViewStub? = null
    /**
     * The layout inflated last, which tells the next call where to put the stub back.
     */
    private var stateView: View? = null
    var state: ViewState2 = ViewState2.Initial
        set(value) {
            viewBinding.root.setState(value)
            field = value
        }
    fun setTitle(title: String?) {
        viewBinding.titleText.text = title
    }

    fun bind(websitesEntity: WebsitesEntity) {
        setTitle(websitesEntity.title)

        inflateStateLayout(
            state = when (websitesEntity.status) {
                WebsitesStatus.CREATED -> WeddingWebsiteStubState.CREATED
                WebsitesStatus.CUSTOMIZATION -> WeddingWebsiteStubState.CUSTOMIZATION
                WebsitesStatus.EMPTY -> WeddingWebsiteStubState.EMPTY
            }, websitesEntity
        )
    }

    // Inflates the layout matching the website state into the stub and binds it
    fun inflateStateLayout(state: WeddingWebsiteStubState, websitesEntity: WebsitesEntity) {
        // A ViewStub leaves the hierarchy once inflated, so later calls swap the previously
        // inflated layout back for the stub before inflating and binding again.
        val stub = stateStub ?: viewBinding.root.findViewById<ViewStub>(HomeIds.wedding_website_stub)
        // On the first call stateView is null, so oldParent is null and the swap is skipped.
        val oldView = stateView
        val oldParent = oldView?.parent as? ViewGroup
        if (stub != null && oldParent != null) {
            // The stub goes back at the old view's index, so sibling order stays the same across
            // rebinds.
            val index = oldParent.indexOfChild(oldView)
            oldParent.removeViewAt(index)
            oldParent.addView(stub, index)
        }
        // If no stub is found, nothing is inflated and stateView keeps its previous value.
        stub?.apply {
            stateStub = this
            layoutResource = when (state) {
                WeddingWebsiteStubState.CREATED -> HomeLayouts.wedding_website_created
                WeddingWebsiteStubState.CUSTOMIZATION -> HomeLayouts.wedding_website_customization
                WeddingWebsiteStubState.EMPTY -> HomeLayouts.wedding_website_empty
            }

            // inflate() puts the new view in the stub's place. Recording it here is what makes the
            // next swap possible.
            inflate().also { view ->
                stateView = view
                when (state) {
                    WeddingWebsiteStubState.CREATED -> WeddingWebsiteViewHolder(view).apply {
                        setDescription(websitesEntity.description)
                        // A null horizontal counts as false.
                        setCustomized(websitesEntity.horizontal == true)
                        setImageUrl(websitesEntity.thumbDesktop)
                        setSecondaryImageUrl(websitesEntity.thumbMobile)
                        setLinkUrl(websitesEntity.link?.title)
                        setEditLabel(websitesEntity.editLink?.title)
                        // The lambda reads secondaryAction at click time, so a later
                        // setSecondaryAction still applies to this view.
                        setOnEditClick {
                            secondaryAction?.invoke()
                        }
                        setShareText(websitesEntity.shareLink?.title)
                        setOnShareClick {
                            tertiaryAction?.invoke()
                        }
                    }
                    WeddingWebsiteStubState.CUSTOMIZATION -> CustomWeddingWebsiteViewHolder(view).apply {
                        setDescription(websitesEntity.description)
                        setCustomized(websitesEntity.horizontal == true)
                        setImageUrl(websitesEntity.thumbDesktop)
                        setSecondaryImageUrl(websitesEntity.thumbMobile)
                        setButtonText(websitesEntity.link?.title)
                        setOnButtonClick {
                            primaryAction?.invoke()
                        }
                    }
                    WeddingWebsiteStubState.EMPTY -> EmptyStateViewHolder(view).apply {
                        setDescription(websitesEntity.description)
                        setTitle(websitesEntity.link?.title)
                        setOnActionClick {
                            primaryAction?.invoke()
                        }
                        // Null items are bound as an empty list.
                        setItems(websitesEntity.items ?: emptyList())
                    }
                }
            }
        }
    }

    fun getPrimaryAction(): (() -> Unit)? {
        return primaryAction
    }

    fun getSecondaryAction(): (() -> Unit)? {
        return secondaryAction
    }

    fun getTertiaryAction(): (() -> Unit)? {
        return tertiaryAction
    }

    /**
     * Goes to the error view, not to any of the three action fields.
     */
    fun setActionListener(action: (() -> Unit)?) {
        viewBinding.errorView.setAction(action)
    }

    fun setPrimaryAction(action: (() -> Unit)?) {
        primaryAction = action
    }

    fun setSecondaryAction(action: (() -> Unit)?) {
        secondaryAction = action
    }

    fun setTertiaryAction(action: (() -> Unit)?) {
        tertiaryAction = action
    }

    /**
     * bind() maps each WebsitesStatus to one of these, but inflateStateLayout can also be called
     * directly with any value.
     */
    enum class WeddingWebsiteStubState {
        CREATED,
        CUSTOMIZATION,
        EMPTY
    }
}
