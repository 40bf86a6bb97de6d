/*
 * Stores the navigation and toolbar-action data passed in by the web screen, and turns the action
 * data into either a separate action button or a toolbar menu icon. setActionData and
 * setNavigationData only store values; setupMenu must be called afterwards to rebuild the toolbar
 * from them. Taps go through dispatchAction, which shows a message or loads the value in the web
 * view. reset clears all six fields, after which setupMenu only empties the menu.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.core.WebScreenView
import java.net.URL
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.android.extensions.getResourceIdFromDrawable
import net.wellavik.libraries.android.extensions.getResourceIdFromMipmap

class JavascriptInterfaceManager(private val webScreen: WebScreenView, private val flagSystemManager: FeatureFlags) : ToolbarManager {

	// Navigation data
	override var navTarget: String? = null
	override var navLabel: String? = null
	override var navOrigin: String? = null

	// Toolbar action data
	private var actionType: String? = null
	private var actionValue: String? = null
	/**
	 * Public, unlike the other action fields; setupMenu builds a button or icon only when it is
	 * non-null.
	 */
	var iconName: String? = null

	override fun reset() {
		navTarget = null
		navLabel = null
		navOrigin = null
		actionType = null
		actionValue = null
		iconName = null
	}

	override fun setupMenu(appContext: Context) {
		// Without a view model the method returns before the clear below, so the existing menu
		// stays as it was.
		webScreen.webViewModel ?: return
		val toolbar: Toolbar? = webScreen.getToolbar()
		toolbar?.menu?.clear()
		// Dispatches only when both type and value are set. Both are read at tap time, so a later
		// setActionData call changes what an existing button does.
		val onActionClick = View.OnClickListener {
			if (actionType != null && actionValue != null) {
				dispatchAction(actionType, actionValue.orEmpty())
			}
		}

		// "add" is an alias for the filled circle-plus drawable; any other name is used as a
		// resource name as given.
		iconName?.let { macroIconName ->
			val iconName = if (macroIconName == "add") "prism_ic_circle_plus_filled" else macroIconName

			// Filter icons become a separate action button only when the spotlights catalog flag
			// is on and the page query lacks destCountry. For example, a URL ending in
			// ?destCountry=MX falls through to the menu-icon branch.
			if (iconName.startsWith("filter", true) &&
				flagSystemManager.spotlightsCatalogEnabled &&
				!hasDestCountryQuery(webScreen)
			) {
				webScreen.setActionButton(iconName, onActionClick)
			} else {
				// The menu branch also needs an action type; an icon name alone adds nothing.
				actionType?.let { actionType ->
					var menuDrawableId: Int = appContext.getResourceIdFromMipmap(iconName)
					// Looks the name up in mipmap first and falls back to drawable when the id is
					// 0. If no drawable comes back, no item is added.
					if (menuDrawableId == 0) {
						menuDrawableId = appContext.getResourceIdFromDrawable(iconName)
					}
					val menuItemDrawable = appContext.drawable(menuDrawableId)
					if (menuItemDrawable != null) {
						// The plus icon is tinted with the accent colour; every other icon gets
						// the primary colour.
						val tintColor = if (iconName == "prism_ic_circle_plus_filled") R.color.color_accent else R.color.color_primary
						menuItemDrawable.setTint(appContext.color(tintColor))

						// The resource id doubles as the menu item id, which the click listener
						// below compares against.
						toolbar?.menu?.add(Menu.NONE, menuDrawableId, Menu.NONE, "")?.apply {
							icon = menuItemDrawable
							setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
						}
						// Replaces any earlier listener. Clicks on other item ids return false, so
						// they are not consumed.
						toolbar?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
							override fun onMenuItemClick(item: MenuItem): Boolean {
								return if (item.itemId == menuDrawableId) {
									actionType?.let { type ->
										actionValue?.let { value ->
											dispatchAction(type, value)
										}
									}
									true
								} else {
									false
								}
							}

						})
					}
				}
			}
		}
	}

	override fun setActionData(actionOnClick: String?, actionValue: String?, actionIcon: String?) {
		this.actionType = actionOnClick
		this.actionValue = actionValue
		this.iconName = actionIcon
	}

	override fun setNavigationData(navigationTarget: String?, navigationLabel: String?, navigationOrigin: String?) {
		this.navTarget = navigationTarget
		this.navLabel = navigationLabel
		this.navOrigin = navigationOrigin
	}

	private fun dispatchAction(action: String?, value: String) {
		// Action strings outside these cases, including null, are ignored.
		when (action) {
			"LINKING", "LINKING_NAVBAR" -> webScreen.webViewModel?.showMessage(value)
			"UPLOAD", "UPLOAD_NAVBAR" -> {
			}

			"JAVASCRIPT", "JAVASCRIPT_NAVBAR" -> {
				// A JAVASCRIPT value that mentions the vendors filter form, while combinedFlag is
				// on, shows the no-internet screen instead of being loaded.
				if (value?.contains("#app-mobile-vendors-filter-form") == true && flagSystemManager.combinedFlag) {
					webScreen.webViewModel?.showNoInternet()
					return
				}
				// Otherwise the value goes to loadUrl unchanged.
				webScreen.webViewModel?.loadUrl(value)
			}
		}
	}

	/**
	 * Matches destCountry as a substring of the whole query, so a key like xdestCountry also
	 * counts. A missing web view, URL or query gives false, and so does any exception thrown while
	 * parsing the URL, such as MalformedURLException.
	 */
	private fun hasDestCountryQuery(webScreen: WebScreenView) = try {
		webScreen.getWebView()?.url?.let { URL(it).query?.contains("destCountry") } ?: false
	} catch (e: Throwable) {
		false
	}
}
