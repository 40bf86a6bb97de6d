package net.wellavik.planner.multi.home.presentation.dialogs.editprofile

import net.wellavik.planner.multi.home.databinding.PlannerFormBinding

/*
 * The edit-profile form's views under the names the sheet and its managers use. The form's
 * binding (PlannerFormBinding) names them after its layout's ids.
 */
internal val PlannerFormBinding.header get() = bottomSheetHeader
internal val PlannerFormBinding.scrollView get() = nestedScrollView
internal val PlannerFormBinding.contentView get() = nestedScrollView
internal val PlannerFormBinding.partnerAvatar get() = avatar
internal val PlannerFormBinding.ownerAvatar get() = secondAvatar

// Text inputs
internal val PlannerFormBinding.noteInput get() = eventNoteInput
internal val PlannerFormBinding.budgetInput get() = cityInput
internal val PlannerFormBinding.nameInput get() = plannerNameInput
internal val PlannerFormBinding.addressInput get() = guestStateInput
internal val PlannerFormBinding.dateInput get() = eventDateInput
internal val PlannerFormBinding.guestInput get() = guestCountryInput

// Pickers: role, wedding date, venue, location and end time (currencyDropDown is the start time)
internal val PlannerFormBinding.styleDropDown get() = weddingStyleDropDown
internal val PlannerFormBinding.venueDropDown get() = eventPartnerDropDown
internal val PlannerFormBinding.timeDropDown get() = eventTimeDropDown
internal val PlannerFormBinding.countryDropDown get() = guestCountDropDown
internal val PlannerFormBinding.cityDropDown get() = optionsDropDown

// Section titles
internal val PlannerFormBinding.personalInfoSection get() = plannerTitles
internal val PlannerFormBinding.myWeddingSection get() = plannerDescriptionText
internal val PlannerFormBinding.contactInfoSection get() = savedCardsCount
