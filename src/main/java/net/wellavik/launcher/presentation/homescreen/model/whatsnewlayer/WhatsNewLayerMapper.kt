/*
 * Converts a "what's new" layer entity into a wizard sheet section, turning the carousel into a
 * group of entries and the button into a label.
 */
package net.wellavik.launcher.presentation.homescreen.model.whatsnewlayer

import com.google.gson.Gson
import net.wellavik.domain.homescreen.whatsnewlayer.WhatsNewLayerEntity
import net.wellavik.libraries.base.classes.Link
import net.wellavik.planner.ui.fragments.wizardsheet.model.WizardSheetSection

/**
 * The group and label are always created, even when the carousel or button is null; their fields
 * are then null.
 */
val WhatsNewLayerEntity.map: WizardSheetSection
    get() {
        val carousel = this.carousel
        val actionButton = this.button
        return WizardSheetSection(
            title = this.title,
            subtitle = this.subtitle,
            group = WizardSheetSection.WizardSheetGroup(
                title = carousel?.title,
                entries = carousel?.items?.map { item ->
                    WizardSheetSection.WizardSheetEntry(
                        title = item.title,
                        orientation = item.layout?.name?.let { WizardSheetSection.WizardSheetEntry.Orientation.valueOf(it) },
                        subtitle = item.subtitle,
                        description = item.description,
                        link = Link(title = item.link?.title ?: "", subtitle = item.link?.subtitle ?: "", trackingParams = Gson().toJsonTree(item.link?.trackingParams))
                    )
                }
            ),
            label = WizardSheetSection.WizardSheetLabel(
                name = actionButton?.title,
                value = actionButton?.subtitle
            )
        )
    }
