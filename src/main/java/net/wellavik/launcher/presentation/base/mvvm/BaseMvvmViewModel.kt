package net.wellavik.launcher.presentation.base.mvvm

import android.content.Intent
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.libraries.lib_events.model.Event

/**
 * The view model shared by the main activity and the screens in it (Koin's sharedViewModel, scoped
 * to the activity). A screen posts here what the activity acts on (urls, panels, loaders, login
 * state) and observes what the activity reports back (permission and picked-image results).
 */
class BaseMvvmViewModel : ViewModel() {

    /** Logged-in state of the user, posted by the activity's user state. */
    val isUserLogged = MutableLiveData<Boolean>()

    /** The same login state under the name the home cards read. */
    val userLogged: MutableLiveData<Boolean>
        get() = isUserLogged

    val showLoader = MutableLiveData<Event<Boolean>>()
    val loader = MutableLiveData<Boolean>()
    val refreshEvent = MutableLiveData<Event<Boolean>>()
    val refreshOnResume = MutableLiveData<Boolean>()
    val forceReload = MutableLiveData<Boolean>()
    val homeSelected = MutableLiveData<Event<Boolean>>()
    val currentTab = MutableLiveData<Int>()

    /** A url the activity opens in its web section. */
    val openUrl = MutableLiveData<Event<String>>()
    val openChecklist = MutableLiveData<Event<String>>()
    val isWebViewVisible = MutableLiveData<Boolean>()

    /** A url and the tab index to open it in. */
    val openWebView = MutableLiveData<Event<Pair<String, Int>>>()
    val openPanelOne = MutableLiveData<Event<Boolean>>()
    val openPanelTwo = MutableLiveData<Event<Boolean>>()
    val openPanelThree = MutableLiveData<Event<Boolean>>()
    val alertToShow = MutableLiveData<Alert>()
    val hasNotifications = MutableLiveData<Boolean>()
    val unreadMessages = MutableLiveData<Int?>()
    val unreadMessagesRetry = MutableLiveData<Event<Boolean>>()
    val networkState = MutableLiveData<Event<Boolean>>()
    val authGatewayEvent = MutableLiveData<Event<Triple<Boolean, AuthJsGatewayData?, String>>>()

    /** Card clicks: the tracking event, with the url (if any) posted on openUrl first. */
    val primaryEvent = MutableLiveData<Event<String>>()
    val secondaryEvent = MutableLiveData<Event<String>>()
    val detailsEvent = MutableLiveData<Triple<String, String?, String?>>()
    val messageEvent = MutableLiveData<String>()

    /** Ids of the special offers the user picked. */
    val selectedOfferIds = MutableLiveData<Event<List<Int>>>()
    val vendorSelectedEvent = MutableLiveData<Event<VendorSearchItemEntity>>()

    /** The height of the screen the home cards are laid out on, in pixels. */
    var screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels

    /** The session id a card's url opens with. */
    val session = MutableLiveData<String>()
    val openUrlWithSession = MutableLiveData<Event<String>>()
    val pendingUrl = MutableLiveData<String>()

    /** Texts of a card's click, for the screen's accessibility and the chat. */
    val primaryText = MutableLiveData<String>()
    val secondaryText = MutableLiveData<String>()

    /** A tracked custom event: its name, category and action. */
    val customEvent = MutableLiveData<Triple<String, String?, String?>>()

    /** The home cards' layout changed (scroll, resize): cards near the screen start loading. */
    val layoutChanged = MutableLiveData<Boolean>()

    /** Every home card goes back to its first state and loads again when shown. */
    val refreshCards = MutableLiveData<Boolean>()
    val isGuestAppInstalled = MutableLiveData<Boolean>()
    val reviewAppPrimaryClick = MutableLiveData<Event<Boolean>>()
    val reviewAppSecondaryClick = MutableLiveData<Event<Boolean>>()
    val vendorEvents = MutableLiveData<Event<String>>()

    /** Home card positions to hide, a change of the cards, and an error to show on the home. */
    val hiddenCards = MutableLiveData<Event<List<Int>>>()
    val cardsChanged = MutableLiveData<Event<Boolean>>()
    val errorEvent = MutableLiveData<Event<Pair<Boolean, String?>>>()
    val pendingReload = MutableLiveData<Boolean>()
    val featureEnabled = MutableLiveData<Boolean>()
    val searchText = MutableLiveData<String>()

    private val hideLoading = MutableLiveData<Event<Boolean>>()
    private val authDone = MutableLiveData<Boolean>()
    private val sharedTextValue = MutableLiveData<String>()
    private val refreshNeeded = MutableLiveData<Boolean>()
    private val homeState = MutableLiveData<Boolean>()
    private val homeReload = MutableLiveData<Event<Boolean>>()
    private val chatRequest = MutableLiveData<Event<Pair<String, String>>>()
    private val alertsUrl = MutableLiveData<Event<String>>()
    private val loading = MutableLiveData<Event<Int>>()

    private val permissionResult = MutableLiveData<Event<Int>>()
    private val pickedImage = MutableLiveData<Event<Pair<Intent?, AvatarType>>>()
    private val legacyWebsiteUser = MutableLiveData<Boolean>()

    fun loggedStateLiveData(): MutableLiveData<Boolean> = isUserLogged

    /** Whether the user has a legacy website (the user menu's flag), apart from the login state. */
    fun loggedValueLiveData(): MutableLiveData<Boolean> = legacyWebsiteUser

    /**
     * The request code (701 to 706) of a camera or storage permission that the activity got
     * granted for a home image; the home screen then opens the camera or the gallery.
     */
    fun hideDealsDialog(): MutableLiveData<Event<Int>> = permissionResult

    /**
     * The result intent of a camera or gallery pick that the activity received (request codes
     * 770 to 772), with the image it is for.
     */
    fun markCovidNoticeShown(): MutableLiveData<Event<Pair<Intent?, AvatarType>>> = pickedImage

    // The same values under the names the legacy home screen reads.
    fun photoPickOption() = permissionResult

    fun photoIntentResult() = pickedImage

    val reviewAppClicked: MutableLiveData<Event<Boolean>>
        get() = reviewAppPrimaryClick

    val reviewAppDismissed: MutableLiveData<Event<Boolean>>
        get() = reviewAppSecondaryClick

    fun refreshOnResume() = refreshOnResume

    fun homeVisible() = homeSelected

    fun loadingStarted() = showLoader

    fun currentTab() = currentTab

    /** Whether a web section is showing, so a url goes to the web section already open. */
    fun isBusy() = isWebViewVisible

    fun urlToOpen() = openWebView

    fun alert() = alertToShow

    fun isAuthenticated() = isUserLogged

    fun navigationEvent() = openPanelOne

    fun secondaryNavigationEvent() = openPanelTwo

    /** The ids of the offers picked in the special offers dialog. */
    fun favouriteVendorIds() = selectedOfferIds

    fun hideLoadingEvent() = hideLoading

    fun authCompleted() = authDone

    fun sharedText() = sharedTextValue

    fun refreshRequired() = refreshNeeded

    fun homeStatus() = homeState

    fun homeReloadEvent() = homeReload

    /** A chat to open: its id and its first message. */
    fun chatNavigation() = chatRequest

    fun alertsUrlEvent() = alertsUrl

    fun loadingEvent() = loading
}
