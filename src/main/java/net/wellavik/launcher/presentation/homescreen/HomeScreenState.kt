/*
 * Keeps the home screen's shared state. Most of it is MutableLiveData fields that a view model
 * writes and that views, bindings and dialogs observe. The rest is plain flags, such as the dialog
 * and profile-editing switches, whose changes nobody is told about. Alias getters and functions
 * add no storage, so each value has one backing field whatever name it is written through. The
 * nested menu group list posts its own change notifications, and a few JvmName annotations rename
 * Java accessors that would otherwise share a signature with functions declared further down.
 */
package net.wellavik.launcher.presentation.homescreen

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.ui.fragments.wizardsheet.model.WizardSheetSection

/**
 * What the home screen shows, written by HomeScreenViewModel and observed by the home screen and
 * its dialogs. Several values are read under a second name by the screen (viewState for
 * viewStateEvent, coverImage for backgroundPhoto, ...): those getters return the same LiveData.
 */
class HomeScreenState {

    // Load state
    @get:JvmName("loadingNow")
    var isLoading = false

    /**
     * Without this name the Java getter would be isLoggedIn(), the same signature as the function
     * isLoggedIn() returning a LiveData below, and Kotlin rejects such a clash. The loading flag
     * above is renamed loadingNow for the same reason, against isLoading().
     */
    @get:JvmName("loggedInNow")
    var isLoggedIn = false
    var isReloadingHome = false
    var homeViewCount = 0
    var isWeddingDateSet = false
    var isPartnerSet = false
    /**
     * Only the setter is renamed, because setEditProfileShown(Boolean) is already declared as a
     * function below. updateEditProfileVisibility, setEditProfileShown and this setter all store
     * to the same field.
     */
    @set:JvmName("editProfileShown")
    var editProfileShown = false

    /** Set while the vendor search dialog is open. */
    var isShown = false
    var specialOfferEntity: SpecialOffer? = null
    var isNewUser = false

    /** True once a main answer has filled the header. */
    val isDataReady: Boolean
        get() = mainLoadedEvent.value != null

    val viewStateEvent = MutableLiveData<Event<ViewState2>>()
    val loadingIndicator = MutableLiveData<Boolean>()
    val refreshIndicator = MutableLiveData<Boolean>()
    /**
     * isDataReady only checks this value for null. The first Event set here therefore makes it
     * true whatever Boolean the Event carries, and nothing in this class resets it.
     */
    val mainLoadedEvent = MutableLiveData<Event<Boolean>>()
    val homeLoadEvent = MutableLiveData<Event<Boolean>>()
    val loggedInEvent = MutableLiveData<Event<Boolean>>()
    val resetEvent = MutableLiveData<Event<Boolean>>()
    val showEvent = MutableLiveData<Event<Boolean>>()
    val hideLoaderEvent = MutableLiveData<Event<Boolean>>()
    val dismissEvent = MutableLiveData<Event<Boolean>>()

    // Countdown and header
    val isGuest = MutableLiveData<Boolean>()
    val daysText = MutableLiveData<String>()
    val hoursText = MutableLiveData<String>()
    val minutesText = MutableLiveData<String>()
    val secondsText = MutableLiveData<String>()
    val countdownEnabled = MutableLiveData<Boolean>()
    val showCountdownEvent = MutableLiveData<Event<Boolean>>()
    val refreshCountdownEvent = MutableLiveData<Event<Boolean>>()
    val weddingTitle = MutableLiveData<String>()
    val headerTitle = MutableLiveData<String>()
    val daysToWedding = MutableLiveData<String>()
    val prettyDate = MutableLiveData<String?>()
    val welcomeText = MutableLiveData<String>()
    /**
     * The one field behind coverImage, countdownText and getImageUrl(), and the LiveData
     * FragmentHomeScreenBinding reads for the cover photo.
     */
    val backgroundPhoto = MutableLiveData<String?>()
    val venueName = MutableLiveData<String?>()
    val websiteTitle = MutableLiveData<String?>()
    val websiteUrl = MutableLiveData<String?>()
    val websiteHighlighted = MutableLiveData<Boolean?>()
    val preferredAppInstalled = MutableLiveData<Boolean>()
    val isDealsVisible = MutableLiveData<Boolean>()
    val isPlannerOnboarding = MutableLiveData<Boolean>()

    // User and avatars
    val userName = MutableLiveData<String?>()
    /**
     * Read by FragmentHomeScreenBinding for the user menu's name text.
     */
    val capitalizedUserName = MutableLiveData<String>()
    val ownerName = MutableLiveData<String?>()
    val ownerRole = MutableLiveData<String>()
    val ownerInitial = MutableLiveData<String?>()
    val ownerColor = MutableLiveData<Int>()
    /**
     * Also returned by profileImage and getBadge(), and loaded by FragmentHomeScreenBinding into
     * the avatar view.
     */
    val userAvatarUrl = MutableLiveData<String?>()
    val profileAvatarUrl = MutableLiveData<String?>()
    val avatarVisible = MutableLiveData<Boolean>()
    val avatarChangedEvent = MutableLiveData<Event<String>>()
    val partnerName = MutableLiveData<String?>()
    val partnerAvatarName = MutableLiveData<String>()
    val partnerInitial = MutableLiveData<String?>()
    val partnerAvatarUrl = MutableLiveData<String?>()
    val isPartnerAvatarVisible = MutableLiveData<Boolean>()
    val numMessages = MutableLiveData<Int?>()
    val messagesUrl = MutableLiveData<String?>()
    val profileUrl = MutableLiveData<String?>()
    val messageReminderVisible = MutableLiveData<Boolean>()
    val messageReminderText = MutableLiveData<String>()
    /**
     * Not a LiveData: observers subscribe through MenuGroups.observeQueue, and menuItems() returns
     * this same list.
     */
    val menuGroups = MenuGroups()
    val menuEvent = MutableLiveData<Event<Menu?>>()

    // Images
    val uploading = MutableLiveData<Boolean>()
    val coverUploading = MutableLiveData<Boolean>()
    val avatarOwnerUploading = MutableLiveData<Boolean>()
    val avatarPartnerUploading = MutableLiveData<Boolean>()
    val showPendingEvent = MutableLiveData<Event<AvatarType>>()
    val imageToEdit = MutableLiveData<Event<AvatarType>>()
    val cropRequest = MutableLiveData<Event<Pair<Uri, Int>>>()
    /**
     * A plain field: setting it through setImageUri tells no observer, so readers must call
     * getImageUri when they need the value.
     */
    private var imageUri: Uri? = null

    fun setImageUri(uri: Uri?) {
        imageUri = uri
    }

    fun getImageUri(): Uri? = imageUri

    // Requests to the screen
    val urlToOpen = MutableLiveData<String?>()
    val webViewUrl = MutableLiveData<Event<String>>()
    val toastEvent = MutableLiveData<Event<Pair<Int, Int>>>()
    val alertValue = MutableLiveData<Alert>()
    val specialOfferEvent = MutableLiveData<Event<SpecialOffer>>()
    val showGuestLayerEvent = MutableLiveData<Event<Boolean>>()
    val whatsNewEvent = MutableLiveData<Event<WizardSheetSection?>>()
    val showLoginRequiredEvent = MutableLiveData<Event<Boolean>>()
    val plannerDialogEvent = MutableLiveData<Event<Boolean>>()
    val panelTwoRequest = MutableLiveData<Event<Boolean>>()
    val panelThreeRequest = MutableLiveData<Event<Boolean>>()
    val reloadRequest = MutableLiveData<Event<Boolean>>()
    val openTaskId = MutableLiveData<String>()
    val updatedCardId = MutableLiveData<String>()
    val hasNotifications = MutableLiveData<Boolean>()
    val showUnreadMessages = MutableLiveData<Boolean>()
    val unreadMessagesText = MutableLiveData<String>()
    val showSelectionConfirmation = MutableLiveData<Boolean>()

    // Vendors
    // The team's category picked for adding a vendor is the category the vendor search uses.
    val vendorCategoryId get() = vendorSearchCategoryId
    /**
     * These are getters rather than initialized vals, so they read the vendor search fields at
     * call time. An initializer runs in declaration order, before the fields declared below it
     * exist.
     */
    val vendorCategoryDescription get() = vendorSearchCategoryDescription
    val vendorCategoryIcon get() = vendorSearchCategoryIcon
    val vendorCategoryUrl get() = vendorSearchCategoryUrl
    val vendorImageUrl = MutableLiveData<String?>()
    /**
     * Read as vendorSearch and as vendorSearch(). The property and the function can share that
     * name because the property's Java getter is getVendorSearch.
     */
    val vendorSearchEvent = MutableLiveData<Event<VendorSearchDialog.Origin>>()
    val vendorSearchItem = MutableLiveData<VendorSearchItemEntity?>()
    val vendorSearchCategoryId = MutableLiveData<String?>()
    val vendorSearchCategoryDescription = MutableLiveData<String?>()
    val vendorSearchCategoryIcon = MutableLiveData<String?>()
    val vendorSearchCategoryUrl = MutableLiveData<String?>()
    val closeVendorSearchEvent = MutableLiveData<Event<Boolean>>()
    val openVendorLinkEvent = MutableLiveData<Event<Boolean>>()

    // Couple details
    val accountEmail = MutableLiveData<String?>()
    /**
     * coupleNames and weddingDate are the same objects as headerTitle and prettyDate, not copies.
     */
    val coupleNames get() = headerTitle
    val guestCount = MutableLiveData<String?>()
    val toolbarMessageIcon = MutableLiveData<Int>()
    val weddingDate get() = prettyDate
    val weddingWebsiteImage = MutableLiveData<String?>()
    val weddingWebsiteDate = MutableLiveData<String?>()
    val weddingWebsitePublished = MutableLiveData<Boolean?>()

    // Legacy home screen requests
    val alertsUrl = MutableLiveData<String?>()
    val userMenuOpenEvent = MutableLiveData<Event<Boolean>>()
    val userMenuCloseEvent = MutableLiveData<Event<Boolean>>()
    val loadingProgress = MutableLiveData<Int>()
    val resultMessage = MutableLiveData<String?>()
    val partnerRole = MutableLiveData<String?>()
    val vendorSearchRegionId = MutableLiveData<String?>()
    val vendorSearchRegionName = MutableLiveData<String?>()
    val featureEnabled = MutableLiveData<Boolean>()
    val searchText = MutableLiveData<String?>()
    var isUserMenuExpanded = false
    /**
     * Writable only inside this class, through setAuthenticated.
     */
    var isAuthenticated = false
        private set

    /** The menu groups of the user menu, telling their observers after each change. */
    class MenuGroups : ArrayList<MenuGroup>() {
        /**
         * Each change posts the list object itself, not a snapshot, so an observer sees the
         * contents as they are at delivery time.
         */
        private val changes = MutableLiveData<List<MenuGroup>>()

        /** The observer is told, while owner is active, of each change of the groups. */
        fun observeQueue(owner: LifecycleOwner, observer: Observer<List<MenuGroup>>) {
            changes.observe(owner, observer)
        }

        /**
         * postValue hands delivery to the main thread, so two quick changes may reach observers as
         * one. The post happens even when nothing was added: addAll(emptyList()) returns false and
         * still notifies. Only addAll and clear post; other list operations, such as add or
         * remove, change the contents without a notification.
         */
        override fun addAll(elements: Collection<MenuGroup>) = super.addAll(elements).also { changes.postValue(this) }

        override fun clear() {
            super.clear()
            changes.postValue(this)
        }
    }

    // The same values under the names the home screen reads
    val viewState get() = viewStateEvent
    val profileLoaded get() = mainLoadedEvent
    val loaderRequest get() = showEvent
    val linkToOpen get() = urlToOpen
    val toastMessage get() = toastEvent
    val alert get() = alertValue
    val specialOffer get() = specialOfferEvent
    val guestLayerRequest get() = showGuestLayerEvent
    val wizardSheet get() = whatsNewEvent
    val menu get() = menuEvent
    val vendorSearch get() = vendorSearchEvent
    val isUploadingImage get() = uploading
    val coverImage get() = backgroundPhoto
    val profileImage get() = userAvatarUrl
    val weddingPlace get() = venueName
    val weddingWebsiteTitle get() = websiteTitle
    val weddingWebsiteUrl get() = websiteUrl

    /** The countdown header's values, in the order the header takes them. */
    val userLogged get() = isGuest
    val title get() = daysText
    /**
     * The default Java getter getSubtitle() would clash with the function getSubtitle() below,
     * which returns websiteUrl rather than hoursText.
     */
    @get:JvmName("headerSubtitle")
    val subtitle get() = hoursText
    val buttonText get() = minutesText
    val countdownLabel get() = secondsText
    /**
     * Setting backgroundPhoto to a URL therefore also changes what countdownText, coverImage and
     * getImageUrl() deliver.
     */
    val countdownText get() = backgroundPhoto

    val role get() = ownerRole
    val selectedVendor get() = vendorSearchItem
    val widgetUpdate get() = showCountdownEvent

    fun updateEditProfileVisibility(shown: Boolean) {
        editProfileShown = shown
    }

    fun updateFeatureEnabled(enabled: Boolean?) {
        // null and false both store false, so observers never see null here. This is setValue,
        // which must run on the main thread, unlike the postValue calls in MenuGroups.
        featureEnabled.value = enabled == true
    }

    /** The legacy home screen's names of the same values, read as functions. */
    fun alertsUrl() = alertsUrl
    fun viewState() = viewStateEvent
    fun specialOffer() = specialOfferEvent
    fun openUserMenu() = userMenuOpenEvent
    fun menuItems() = menuGroups
    fun closeUserMenu() = userMenuCloseEvent
    fun editProfile() = plannerDialogEvent
    fun vendorSearch() = vendorSearchEvent
    fun navigationRequest() = panelTwoRequest
    fun secondaryNavigationRequest() = panelThreeRequest
    fun activityEvent() = showPendingEvent
    fun toast() = toastEvent
    fun alert() = alertValue
    fun hideLoading() = hideLoaderEvent
    fun resetToolbar() = resetEvent
    fun refreshUserMenu() = loggedInEvent
    fun scrollToTop() = homeLoadEvent
    fun externalUrl() = urlToOpen
    fun openUrlEvent() = webViewUrl
    fun cropImage() = cropRequest
    /** The picked image to crop, as the image loader posts it. */
    fun getImageResult() = cropRequest
    fun showConfetti() = showCountdownEvent
    fun loading() = loadingProgress
    fun refreshRequired() = reloadRequest
    fun homeStatus() = hasNotifications
    fun photoLoading() = uploading
    fun showGuestLayer() = showGuestLayerEvent
    fun wizardSheet() = whatsNewEvent
    fun resultMessage() = resultMessage
    /**
     * The same field as profileLoaded, and the one isDataReady checks.
     */
    fun widgetIntent() = mainLoadedEvent
    fun searchCategoryId() = vendorSearchCategoryId
    fun searchCategoryName() = vendorSearchCategoryDescription
    fun searchRegionId() = vendorSearchRegionId
    fun searchRegionName() = vendorSearchRegionName

    fun setAuthenticated(authenticated: Boolean?) {
        // Maps null to false, so an unknown state counts as not authenticated.
        isAuthenticated = authenticated == true
    }

    fun isEditProfileShown() = editProfileShown

    fun setEditProfileShown(shown: Boolean) {
        editProfileShown = shown
    }

    fun isVendorSearchShown() = isShown

    /**
     * setDialogShown below writes the same isShown flag, so either call changes what
     * isVendorSearchShown returns.
     */
    fun setVendorSearchShown(shown: Boolean) {
        isShown = shown
    }

    fun setDialogShown(shown: Boolean) {
        isShown = shown
    }

    // The summary card's values (HomescreenSummaryBinding), under the names it reads.
    fun getImageUrl(): LiveData<String?> = backgroundPhoto
    /**
     * The declared return types are LiveData, so callers of these functions cannot set values
     * without going through the mutable fields.
     */
    fun getLocation(): LiveData<String?> = venueName
    fun getCount(): LiveData<Int?> = numMessages
    fun getCountLabel(): LiveData<String?> = partnerAvatarUrl
    fun isPremium(): LiveData<Boolean?> = websiteHighlighted
    fun isLoading(): LiveData<Boolean> = uploading
    fun getName(): LiveData<String?> = userName
    fun getSubtitle(): LiveData<String?> = websiteUrl
    fun getSubtitleVisible(): LiveData<Boolean> = messageReminderVisible
    fun getDescription(): LiveData<String> = welcomeText
    /**
     * Returns isGuest, the same object as userLogged.
     */
    fun isLoggedIn(): LiveData<Boolean> = isGuest
    fun getSummary(): LiveData<String> = messageReminderText
    fun getSummaryAlt(): LiveData<String> = daysToWedding
    fun getBadge(): LiveData<String?> = userAvatarUrl
    fun getBadgeAlt(): LiveData<String?> = ownerInitial
    fun getRatingVisible(): LiveData<Boolean> = avatarVisible
    fun getRating(): LiveData<Int> = ownerColor
    /**
     * Reads the current value once instead of returning a LiveData, so callers are not told of
     * later changes; null counts as false.
     */
    fun isRated() = websiteHighlighted.value == true
    fun getDetail(): LiveData<String?> = prettyDate
}
