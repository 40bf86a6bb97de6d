/*
 * Models a sheet section as nested nullable data: an optional title and subtitle, a group that
 * holds a titled list of entries, and a name-value label. Each entry may carry text fields, a Link
 * and an Orientation.
 */
package net.wellavik.planner.ui.fragments.wizardsheet.model

import net.wellavik.libraries.base.classes.Link

class WizardSheetSection(
    val title: String? = null,
    val subtitle: String? = null,
    val group: WizardSheetGroup? = null,
    val label: WizardSheetLabel? = null
) {

    class WizardSheetGroup(
        val title: String?,
        val entries: List<WizardSheetEntry>?
    )

    class WizardSheetEntry(
        val title: String? = null,
        val orientation: Orientation? = null,
        val subtitle: String? = null,
        val description: String? = null,
        val link: Link? = null
    ) {

        enum class Orientation(val x: Int) {
            VERTICAL(1),
            HORIZONTAL(2)
        }
    }

    class WizardSheetLabel(
        val name: String?,
        val value: String?
    )
}
