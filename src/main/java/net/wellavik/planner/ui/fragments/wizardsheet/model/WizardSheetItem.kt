/*
 * Supplies a card's two image URLs, optional link and horizontal flag.
 */
package net.wellavik.planner.ui.fragments.wizardsheet.model

interface WizardSheetItem {

    fun getBigImageUrl(): String?

    fun getSmallImageUrl(): String?

    fun getLinkUrl(): String?

    fun isHorizontal(): Boolean
}
