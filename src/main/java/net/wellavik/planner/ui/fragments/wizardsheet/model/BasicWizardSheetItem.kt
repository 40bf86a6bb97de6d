/*
 * Keeps fixed values for one card and returns them unchanged through the WizardSheetItem getters;
 * any of the URLs may be null.
 */
package net.wellavik.planner.ui.fragments.wizardsheet.model

class BasicWizardSheetItem(
    private val linkUrlField: String?,
    private val bigImageField: String?,
    private val smallImageField: String?,
    private val horizontalField: Boolean
) : WizardSheetItem {

    override fun getBigImageUrl(): String? = bigImageField

    override fun getSmallImageUrl(): String? = smallImageField

    override fun getLinkUrl(): String? = linkUrlField

    override fun isHorizontal(): Boolean = horizontalField
}
