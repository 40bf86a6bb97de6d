/*
 * Holds the recommended vendors card. get loads it through the base class's load, and sendThumb
 * asks the same use case for one filter's vendors and posts them to vendorList as a one-shot
 * Event. The tracking service is passed up to the base class.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendorItem
import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendorsCard
import net.wellavik.domain.homescreen.recommendedvendors.usecase.RecommendedVendorsUseCase
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_events.model.Event

interface RecommendedVendorsCardViewModelInterface : CardViewModel<RecommendedVendorsCard> {
    /** The vendors of the filter picked last. */
    val vendorList: MutableLiveData<Event<List<RecommendedVendorItem>>>

    fun get()

    fun sendThumb(thumbId: String, categoryId: String)
}

/** The recommended vendors card. */
class RecommendedVendorsCardViewModel(
    private val recommendedVendorsUseCase: RecommendedVendorsUseCase,
    trackingService: TrackingService
) : BaseCardViewModel<RecommendedVendorsCard>(trackingService), RecommendedVendorsCardViewModelInterface {

    override val vendorList = MutableLiveData<Event<List<RecommendedVendorItem>>>()

    override fun get() = load(recommendedVendorsUseCase.execute())

    /**
     * Each call adds a new subscription without cancelling earlier ones, so overlapping calls post
     * in the order they finish.
     */
    override fun sendThumb(thumbId: String, categoryId: String) {
        // An error posts an empty list, so each call still yields one posted value.
        disposables.add(
            recommendedVendorsUseCase.execute(thumbId, categoryId)
                .subscribe({ vendorList.postValue(Event(it.items)) }, { vendorList.postValue(Event(emptyList())) })
        )
    }

    /**
     * The same as sendThumb, with the argument order kept.
     */
    fun openThumb(thumbId: String, categoryId: String) = sendThumb(thumbId, categoryId)
}

/** The same view model under the name the home screen gives it. */
typealias RecommendedViewModel = RecommendedVendorsCardViewModel
