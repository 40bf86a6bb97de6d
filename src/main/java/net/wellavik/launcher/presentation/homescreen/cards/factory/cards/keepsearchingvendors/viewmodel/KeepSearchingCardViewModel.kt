/*
 * Holds the keep searching card. get loads the searched categories through the base class's load.
 * sendThumb fetches the vendors of one category and posts them to vendorList, wrapped in an Event
 * so the view handles each result once. Subscriptions go into the base class's disposables.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingSection
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorItem
import net.wellavik.domain.homescreen.keepsearchingvendors.usecase.KeepSearchingVendorsRepository
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.libraries.lib_events.model.Event

interface KeepSearchingCardViewModelInterface : CardViewModel<KeepSearchingSection> {
    /** The vendors of the category picked last. */
    val vendorList: MutableLiveData<Event<List<KeepSearchingVendorItem>>>

    fun get()

    /**
     * Takes the thumb first and the category second, the reverse of the order the binder's tab
     * callback uses.
     */
    fun sendThumb(thumbId: String, categoryId: String)
}

/**
 * The keep searching card: the categories the couple searched, and vendors of the one picked.
 */
class KeepSearchingCardViewModel(
    private val repository: KeepSearchingVendorsRepository,
    private val featureFlags: FeatureFlags
) : BaseCardViewModel<KeepSearchingSection>(), KeepSearchingCardViewModelInterface {

    override val vendorList = MutableLiveData<Event<List<KeepSearchingVendorItem>>>()

    override fun get() = load(repository.getSearchedVendors())

    override fun sendThumb(thumbId: String, categoryId: String) {
        // postValue lets the result arrive off the main thread. A failure posts an empty list, so
        // observers get an answer for every call rather than none.
        disposables.add(
            repository.getVendorsByThumbAndCategory(thumbId, categoryId)
                .subscribe({ vendorList.postValue(Event(it.items)) }, { vendorList.postValue(Event(emptyList())) })
        )
    }

    /**
     * The same call as sendThumb, with the same argument order.
     */
    fun openThumb(thumbId: String, categoryId: String) = sendThumb(thumbId, categoryId)
}

/** The same view model under the names the home cards give it. */
typealias KeepSearchingVendorsCardViewModel = KeepSearchingCardViewModel
typealias KeepSearchingViewModel = KeepSearchingCardViewModel
