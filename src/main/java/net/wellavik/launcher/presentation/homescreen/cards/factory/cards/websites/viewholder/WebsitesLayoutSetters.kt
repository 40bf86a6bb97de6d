/*
 * Groups the setters for three website layouts. The empty one takes texts, a button action and an
 * item callback. The custom and created ones share a horizontal flag, two image urls, a title and
 * a subtitle. On top of these, the custom one adds a button, and the created one adds a url title,
 * copy, edit and share title-action pairs, and a copied flag. Every text, url and action accepts
 * null and passes it through unchanged.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import net.wellavik.domain.homescreen.websites.WebsiteItemEntity
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesCreatedLayout
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesCustomLayout
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesEmptyLayout

// The website card holder sets its sub-layouts' values through these calls; each one assigns the
// sub-layout's property of that name.

fun WebsitesEmptyLayout.setTitle(value: String?) { title = value }
fun WebsitesEmptyLayout.setSubtitle(value: String?) { subtitle = value }
fun WebsitesEmptyLayout.setButtonTitle(value: String?) { buttonTitle = value }
fun WebsitesEmptyLayout.setButtonAction(value: (() -> Unit)?) { buttonAction = value }
/**
 * onItemSelected receives the chosen WebsiteItemEntity; in this file only the empty layout has
 * such a callback.
 */
fun WebsitesEmptyLayout.setOnItemSelected(value: ((WebsiteItemEntity) -> Unit)?) { onItemSelected = value }

/**
 * horizontalLayout is a plain Boolean, so unlike the texts it cannot be cleared with null.
 */
fun WebsitesCustomLayout.setHorizontalLayout(value: Boolean) { horizontalLayout = value }
fun WebsitesCustomLayout.setBigImageUrl(value: String?) { bigImageUrl = value }
fun WebsitesCustomLayout.setSmallImageUrl(value: String?) { smallImageUrl = value }
fun WebsitesCustomLayout.setTitle(value: String?) { title = value }
fun WebsitesCustomLayout.setSubtitle(value: String?) { subtitle = value }
fun WebsitesCustomLayout.setButtonTitle(value: String?) { buttonTitle = value }
fun WebsitesCustomLayout.setButtonAction(value: (() -> Unit)?) { buttonAction = value }

fun WebsitesCreatedLayout.setHorizontalLayout(value: Boolean) { horizontalLayout = value }
fun WebsitesCreatedLayout.setBigImageUrl(value: String?) { bigImageUrl = value }
fun WebsitesCreatedLayout.setSmallImageUrl(value: String?) { smallImageUrl = value }
fun WebsitesCreatedLayout.setTitle(value: String?) { title = value }
fun WebsitesCreatedLayout.setSubtitle(value: String?) { subtitle = value }
fun WebsitesCreatedLayout.setUrlTitle(value: String?) { urlTitle = value }
fun WebsitesCreatedLayout.setCopyTitle(value: String?) { copyTitle = value }
/**
 * Setting copyAction leaves copied untouched; the two are assigned independently.
 */
fun WebsitesCreatedLayout.setCopyAction(value: (() -> Unit)?) { copyAction = value }
fun WebsitesCreatedLayout.setEditTitle(value: String?) { editTitle = value }
fun WebsitesCreatedLayout.setEditAction(value: (() -> Unit)?) { editAction = value }
fun WebsitesCreatedLayout.setShareTitle(value: String?) { shareTitle = value }
fun WebsitesCreatedLayout.setShareAction(value: (() -> Unit)?) { shareAction = value }
/**
 * copied is a non-null Boolean, set only by its own call here.
 */
fun WebsitesCreatedLayout.setCopied(value: Boolean) { copied = value }
