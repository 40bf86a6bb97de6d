/*
 * Declares how Koin builds each guest list screen's view model and two adapters. Entries with a
 * parameter list destructure the values the screen passes through parametersOf, in that order, and
 * fill every other argument by type with get(). viewModel entries are kept for the owner's
 * ViewModel lifetime, so their parameters are used only when the instance is first created.
 * factory entries build a new adapter on every injection.
 */
package net.wellavik.planner.multi.guestlist.presentation.di

import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.listform.ListFormViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.menuform.MenuFormViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.viewmodel.EventAnalyticsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.viewmodel.ContactsViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.viewmodel.EventDetailViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter.EventFormSettingAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists.ListsViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals.MealsViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.adapter.SettingsAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel.EventFormViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel.GuestListViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel.PendingGuestsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.viewmodel.ManageGuestViewModel
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.viewmodel.AddGuestViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel.InvitationEditViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel.RsvpInvitationPreviewViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.viewmodel.RequestMessageViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.EmailFormViewModelImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the guest list's screens: their view models (with the ids the screens pass) and
 * the adapters they inject.
 */
fun createGuestlistPresentationModule(): Module {
    return module {
        viewModel { GuestListViewModel(get()) }
        viewModel { PendingGuestsViewModel(get()) }
        // The caller must pass the guest id first and the event id second; either may be null.
        viewModel { (guestId: Int?, eventId: Int?) -> ManageGuestViewModel(guestId, eventId, get()) }
        // The event detail and analytics entries take a non-null event id, unlike the form entries
        // below, which accept null.
        viewModel { (eventId: Int) -> EventDetailViewModelImpl(eventId, get()) }
        viewModel { (eventId: Int) -> EventAnalyticsViewModel(eventId, get()) }
        // Receives the Android context registered with Koin, which ContactsViewModelImpl uses for
        // the permission checks and the contacts query; the two get() calls resolve its repository
        // and event streams.
        viewModel { ContactsViewModelImpl(androidContext(), get(), get()) }
        viewModel { (eventId: Int?) -> EventFormViewModelImpl(eventId, get(), get()) }
        viewModel { (eventId: Int?) -> MealsViewModelImpl(eventId, get()) }
        viewModel { (eventId: Int?) -> ListsViewModelImpl(eventId, get()) }
        viewModel { (eventId: Int?) -> MenuFormViewModelImpl(eventId, get()) }
        viewModel { (eventId: Int?) -> ListFormViewModelImpl(eventId, get()) }
        viewModel { (eventId: Int?) -> RsvpRequestViewModel(eventId, get()) }
        viewModel { EmailFormViewModelImpl(get()) }
        // The guest ids arrive as one List parameter, so the caller passes the whole list as a
        // single value.
        viewModel { (guestIds: List<Int>) -> RequestMessageViewModel(guestIds, get(), get()) }
        viewModel { InvitationEditViewModel(get(), get()) }
        // the preview saves the invitation over the template with the id it is given
        viewModel { (templateId: Int?, input: SendInvitationInput) -> RsvpInvitationPreviewViewModel(templateId, input, get(), get()) }
        // The second parameter is destructured but unused, so parametersOf must still carry two
        // values, or resolution fails.
        viewModel { (eventId: Int, _: Any) -> AddGuestViewModelImpl(eventId, get()) }
        // Each injection builds a new adapter, and isEditable stays fixed for that adapter's life.
        factory { (isEditable: Boolean) -> EventFormSettingAdapter(isEditable) }
        factory { SettingsAdapter() }
    }
}
