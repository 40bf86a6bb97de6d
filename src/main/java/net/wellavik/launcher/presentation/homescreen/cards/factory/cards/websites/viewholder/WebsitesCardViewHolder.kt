/*
 * Backs a websites card that holds three alternative layouts (empty, custom and created), a view
 * animator and an error layout. Each property stores its value and forwards it to the layouts that
 * show it, looking each one up by id on every assignment. A layout missing from the inflated view
 * is skipped by the safe call. Reading a property returns the stored value, not what a layout
 * currently displays. websiteType picks the one visible layout, and viewState drives the animator.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import net.wellavik.domain.homescreen.websites.WebsiteItemEntity
import net.wellavik.domain.homescreen.websites.WebsitesEntity.WebsitesStatus
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesCreatedLayout
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesCustomLayout
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesEmptyLayout
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout
import net.wellavik.libraries.android.extensions.visibleOrGone

/**
 * containerView is the LayoutContainer root that every findViewById lookup searches.
 */
class WebsitesCardViewHolder(override val containerView: View, val trackingEvent: String) :
	RecyclerView.ViewHolder(containerView),
	LayoutContainer {

	/**
	 * Only the custom and created layouts take orientation; the empty layout is not told.
	 */
	var isHorizontalLayout: Boolean = false
		set(value) {
			field = value
			containerView.findViewById<WebsitesCustomLayout>(R.id.wwdCustomLayout)?.setHorizontalLayout(value)
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setHorizontalLayout(value)
		}

	/**
	 * Image URLs go to the custom and created layouts; the empty layout gets none.
	 */
	var bigImageUrl: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCustomLayout>(R.id.wwdCustomLayout)?.setBigImageUrl(value)
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setBigImageUrl(value)
		}

	var smallImageUrl: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCustomLayout>(R.id.wwdCustomLayout)?.setSmallImageUrl(value)
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setSmallImageUrl(value)
		}

	/**
	 * urlTitle and the copy, edit and share titles and actions reach only the created layout.
	 */
	var urlTitle: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setUrlTitle(field)
		}

	var copyTitle: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setCopyTitle(field)
		}

	var copyAction: ((() -> Unit)?) = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setCopyAction(field)
		}

	var editTitle: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setEditTitle(field)
		}

	var editAction: ((() -> Unit)?) = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setEditAction(field)
		}

	var shareTitle: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setShareTitle(field)
		}

	var shareAction: ((() -> Unit)?) = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setShareAction(field)
		}

	/**
	 * Title and subtitle go to all three layouts, so switching websiteType later needs no re-set
	 * of them.
	 */
	var title: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesEmptyLayout>(R.id.wwdEmptyLayout)?.setTitle(field)
			containerView.findViewById<WebsitesCustomLayout>(R.id.wwdCustomLayout)?.setTitle(field)
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setTitle(field)
		}

	var subtitle: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesEmptyLayout>(R.id.wwdEmptyLayout)?.setSubtitle(field)
			containerView.findViewById<WebsitesCustomLayout>(R.id.wwdCustomLayout)?.setSubtitle(field)
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setSubtitle(field)
		}

	/**
	 * Button title and action reach the empty and custom layouts but not the created one.
	 */
	var buttonTitle: String? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesEmptyLayout>(R.id.wwdEmptyLayout)?.setButtonTitle(field)
			containerView.findViewById<WebsitesCustomLayout>(R.id.wwdCustomLayout)?.setButtonTitle(field)
		}

	var buttonAction: (() -> Unit)? = null
		set(value) {
			field = value
			containerView.findViewById<WebsitesEmptyLayout>(R.id.wwdEmptyLayout)?.setButtonAction(field)
			containerView.findViewById<WebsitesCustomLayout>(R.id.wwdCustomLayout)?.setButtonAction(field)
		}

	/**
	 * Each status shows exactly one layout: EMPTY the empty one, CUSTOMIZATION the custom one and
	 * CREATED the created one, while visibleOrGone hides the others. For example, CREATED leaves
	 * the empty and custom layouts gone. A status matching none of the three hides all of them.
	 * The EMPTY initializer bypasses this setter, so the layouts keep their inflated visibility
	 * until the first assignment.
	 */
	var websiteType: WebsitesStatus = WebsitesStatus.EMPTY
		set(value) {
			field = value
			containerView.findViewById<WebsitesEmptyLayout>(R.id.wwdEmptyLayout)
				?.visibleOrGone(value == WebsitesStatus.EMPTY)
			containerView.findViewById<WebsitesCustomLayout>(R.id.wwdCustomLayout)
				?.visibleOrGone(value == WebsitesStatus.CUSTOMIZATION)
			containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)
				?.visibleOrGone(value == WebsitesStatus.CREATED)
		}

	/**
	 * The initial Idle skips the setter; only later assignments reach the animator.
	 */
	var viewState: ViewState = ViewState.Idle
		set(value) {
			field = value
			containerView.findViewById<BetterViewAnimator>(R.id.wwdViewAnimator)?.state = field
		}

	/**
	 * The action goes straight to the error layout without being stored on the holder.
	 */
	fun setErrorAction(action: (() -> Unit)?) {
		containerView.findViewById<StateCardErrorLayout>(R.id.wwdErrorLayout)?.setAction(action)
	}

	/**
	 * Item selection is wired only into the empty layout, and the callback may be passed a null
	 * item.
	 */
	fun setOnItemSelected(onItemSelected: ((WebsiteItemEntity?) -> Unit)?) {
		containerView.findViewById<WebsitesEmptyLayout>(R.id.wwdEmptyLayout)
			?.setOnItemSelected(onItemSelected)
	}

	/** The cards factory's name of setErrorAction. */
	fun setOnRetryAction(action: (() -> Unit)?) = setErrorAction(action)

	/**
	 * The copied flag is not stored here; it is forwarded to the created layout on each call.
	 */
	fun setCopied(copied: Boolean) {
		containerView.findViewById<WebsitesCreatedLayout>(R.id.wwdCreatedLayout)?.setCopied(copied)
	}
}
