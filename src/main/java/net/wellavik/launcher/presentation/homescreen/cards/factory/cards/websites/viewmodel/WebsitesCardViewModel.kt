package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.domain.homescreen.websites.WebsitesEntity
import net.wellavik.domain.homescreen.websites.usecases.WebsitesUseCase
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_events.model.Event
import org.koin.core.inject

interface WebsitesCardViewModelInterface : CardViewModel<WebsitesEntity> {
    /** Whether the user is logged in, posted with each load (a guest's card opens the login). */
    val isLogged: MutableLiveData<Event<Boolean>>

    /** Whether the website's link was copied. */
    val isCopied: Boolean

    fun get()

    fun copyLink(entity: WebsitesEntity)
}

/** The wedding website card: open, edit or share the couple's website, or copy its link. */
class WebsitesCardViewModel(
    private val websitesUseCase: WebsitesUseCase,
    trackingService: TrackingService,
    private val featureFlags: FeatureFlags
) : BaseCardViewModel<WebsitesEntity>(trackingService), WebsitesCardViewModelInterface {

    private val clipboardHelper: ClipboardHelper by inject()
    private val userDataStore: UserDataStore by inject()

    override val isLogged = MutableLiveData<Event<Boolean>>()
    override var isCopied = false
        private set

    override fun get() {
        isLogged.postValue(Event(userDataStore.user.isLogged))
        load(websitesUseCase.execute())
    }

    override fun copyLink(entity: WebsitesEntity) {
        entity.link?.url?.let {
            clipboardHelper.copyToClipboard(entity.title, it)
            isCopied = true
        }
    }
}
