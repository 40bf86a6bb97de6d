/*
 * Drives the home screen by filling a shared HomeScreenState from one main request: wedding
 * header, avatars, countdown, menu, cards, alerts and offers for a logged-in user, or a reset
 * guest view when the answer has no logged-in user. Loading starts in init and again through
 * reloadHome, which clears the state first, and the isLoading flag on the state stops a second
 * request while one is running. The view gets one-shot Event values back, and calls in through the
 * listener interfaces the class implements for countdown ticks, avatar loads and menu tracking. A
 * visit counter in SharedPreferences and a dismiss flag decide when the special offer is raised,
 * while image uploads, deals, concierge status and widget refreshes run as Rx subscriptions held
 * in compositeDisposable.
 */
package net.wellavik.launcher.presentation.homescreen

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar
import java.util.Date

import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCase
import net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater.ShowGuestLayerLaterUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.domain.homescreen.deals.usecase.GetDealsUseCase
import net.wellavik.domain.homescreen.main.usecases.GetMainUseCase
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import net.wellavik.domain.homescreen.profile.usecases.UploadProfileAvatarImageUseCase
import net.wellavik.domain.homescreen.profile.usecases.UploadProfileCoverImageUseCase
import net.wellavik.domain.homescreen.vendorteam.VendorTeamItemEntity
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotConfig
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.legacycode.managers.chat.GuidProvider
import net.wellavik.launcher.commons.utils.AlertTimingStore
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.commons.utils.SwitchState
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.base.binding.ImageBindingAdapters
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.CountDown
import net.wellavik.launcher.presentation.homescreen.CountDownController
import net.wellavik.launcher.presentation.homescreen.CountDownState
import net.wellavik.launcher.presentation.homescreen.HomeScreenState
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.main.Main
import net.wellavik.launcher.presentation.homescreen.model.main.map
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackShow
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getToShowTracking
import net.wellavik.launcher.presentation.homescreen.widget.usermenu.MenuAdapter
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.launcher.presentation.utils.HomescreenImageUtils
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.classes.refreshMediaStore
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.booleanToLong
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_preferences.usecases.promotedwwslayer.gettpromotedwwslayervisibility.GetPromotedWwsLayerVisibilityUseCase
import net.wellavik.libs.lib_preferences.usecases.promotedwwslayer.hidepromotedwwslayer.HidePromotedWwsLayerUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.auth.saveauth.SaveAuthUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.backgroundphoto.savebackgroundphoto.SaveBackgroundPhotoUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.weddingdate.saveweddingdate.SaveWeddingDateUseCase
import net.wellavik.planner.features.widgets.providers.countdown.CountdownWidgetProvider
import net.wellavik.planner.features.widgets.providers.countdown.CountdownWidgetUpdater
import net.wellavik.planner.features.widgets.providers.countdown.SecondaryCountdownWidgetProvider
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.threeten.bp.ZoneOffset

import timber.log.Timber

/**
 * Most collaborators come in through the constructor and a few more through Koin. chatEnabled is
 * one of the four conditions checkConciergeStatus needs before it asks for the chat configuration.
 */
class HomeScreenViewModel(
    val app: Application,
    private val countdownManager: CountDownController,
    val state: HomeScreenState,
    private val getConciergeStatusUseCase: GetConciergeStatusUseCase,
    private val getDealsUseCase: GetDealsUseCase,
    private val getMainUseCase: GetMainUseCase,
    private val uploadProfileCoverImageUseCase: UploadProfileCoverImageUseCase,
    private val uploadProfileAvatarImageUseCase: UploadProfileAvatarImageUseCase,
    private val preferences: SharedPreferences,
    private val systemUtils: ClipboardHelper,
    private val analyticsUtils: TrackingService,
    private val nativeChatManager: ChatbotUi,
    private val sharedEvents: EventsStreams,
    private val endpointsConfig: UrlProvider,
    val userProvider: UserDataStore,
    private val chatStatusManager: ChatbotManager,
    private val guidGenerator: GuidProvider,
    private val chatEnabled: Boolean,
    private val remoteConfigManager: RemoteConfigManager,
    private val bottomAlertsManager: AlertTimingStore,
    private val pendingMessagesManager: SwitchState,
    private val preferenceUtils: PreferenceStore,
) : BaseViewModel(app),
    ConnectionErrorViewModel,
    CountDownController.CountDownListener,
    MenuAdapter.TrackShowListener,
    ImageBindingAdapters.AvatarListener,
    ConnectionTypeProvider,
    KoinComponent {

    /**
     * Koin's inject() resolves this lazily, on first use rather than at construction, like the
     * other injected fields below.
     */
    private val showGuestLayerLaterUseCase: ShowGuestLayerLaterUseCase by inject()

    /**
     * Holds the deals from the latest main answer; showSpecialOffer reads it right after
     * onMainSuccess sets it, and clearState empties it.
     */
    @Suppress("PropertyName", "PrivatePropertyName")
    private var specialOffer: SpecialOffer? = null

    @Suppress("PropertyName", "PrivatePropertyName")
    private var pendingDealsCount = 0

    /**
     * Holds the link of the message reminder: showPendingMessage sets it, trackReminderClick opens
     * it, and clearState empties it.
     */
    @Suppress("PropertyName", "PrivatePropertyName")
    private var promotedUrl = ""

    /**
     * In-memory copy of the preference under dealsDialogKey. incrementHomeViewCount refreshes it
     * only while the visit count is at most 5, and resetDealsDialog and clearState set it back to
     * true.
     */
    @Suppress("PropertyName", "PrivatePropertyName")
    private var dealsDialogEnabled = true
    private val dealsDialogKey = "show_deals_dialog"

    /**
     * In-memory visit counter read by showSpecialOffer. It is separate from state.homeViewCount,
     * which resetToGuestState zeroes.
     */
    @Suppress("PropertyName", "PrivatePropertyName")
    private var homeViewCount = 0
    private val homeViewCountKey = "homescreen_view_count_key"

    /**
     * Set by requestRefresh and cleared by hideLoader. reloadHome hides the loader first whenever
     * a countdown refresh is still pending.
     */
    @Suppress("PropertyName", "PrivatePropertyName")
    private var refreshPending = false

    /**
     * Set only by markSpecialOfferShown, and no method here sets it back to false, so once the
     * offer is marked shown it is not raised again for the life of this view model.
     */
    @Suppress("PropertyName", "PrivatePropertyName")
    private var specialOfferShown = false

    private val promotedWwsVisibility: GetPromotedWwsLayerVisibilityUseCase by inject()
    private val hidePromotedWwsLayerUseCase: HidePromotedWwsLayerUseCase by inject()
    /**
     * Passed to nativeChatManager.render when the concierge answers and used by openChat. It stays
     * null until setChatManager is called.
     */
    var chatSession: ChatCallback? = null
    private val plannerDeepNavigationUseCase: PlannerDeepNavigation by inject()

    /**
     * Only logs the error. Each caller resets its own loading or upload flags before or after
     * calling this.
     */
    private val onError: (Throwable) -> Unit = { e ->
        Log.e("API_RESULT", e.toString())
    }

    /**
     * The first value is the section ids in display order and the second is the preloaded cards.
     * hideCards filters only the first value.
     */
    val preloadedCards = MutableLiveData<Pair<List<String>, PreloadedCards?>>()
    /**
     * Computed once in init and turned off by markCovidNoticeShown.
     */
    val covidLayerVisible = MutableLiveData<Boolean>()

    private val saveAuthUseCase: SaveAuthUseCase by inject()
    private val saveWeddingDateUseCase: SaveWeddingDateUseCase by inject()
    private val saveBackgroundPhotoUseCase: SaveBackgroundPhotoUseCase by inject()

    init {
        // A default of 0 means the notice was never shown: Date(0) is the epoch, so the one-week
        // check below passes.
        val lastTimeshown = preferenceUtils.getLongWithDefault("covid19HomeLastShownTimestamp", 0)
        val oneWeekAgoCalendar = Calendar.getInstance()
        oneWeekAgoCalendar.add(Calendar.WEEK_OF_YEAR, -1)

        // The banner shows only when remote config enables it and the last showing is more than a
        // week old. For example, if it was shown three days ago, the point one week back lies
        // before that time, so the value is false.
        covidLayerVisible.value = remoteConfigManager.isCovid19BannerEnabled() && oneWeekAgoCalendar.time.after(Date(lastTimeshown))

        // The request starts as soon as the view model exists, so the first screen does not wait
        // for the view to ask.
        loadMain()
    }

    /**
     * Retry from the connection error view goes through the full reload path, including its
     * network check.
     */
    override fun onRetry() {
        reloadHome()
    }

    private fun saveMainUserData(main: Main) {
        val logged = main.userData?.isLogged == true
        saveAuthUseCase.execute(logged)
        // The date is stored only for a logged-in user. Guests, and users without a date, store 0,
        // because takeIf turns the seconds to null when the user is not logged in.
        val accountTimestamp = main.weddingDate?.toEpochSecond(ZoneOffset.UTC)?.takeIf { logged } ?: 0L
        saveWeddingDateUseCase.execute(accountTimestamp)
        val backgroundphoto: String = main.backgroundPhoto ?: ""
        saveBackgroundPhotoUseCase.execute(backgroundphoto)
        // The widget broadcasts go out after all three saves, so they follow the values just
        // stored.
        sendCountdownWidgetUpdate()
    }

    /**
     * Compares the user store with the state's last known login. For example, if the state held
     * false and the user is now logged in, the method stores true and returns true. Passing
     * updateState = false reports the change without recording it.
     */
    fun refreshLoginState(updateState: Boolean = true): Boolean {
        val logged = userProvider.user.isLogged
        val wasLogged = state.isLoggedIn
        if (updateState) {
            state.isLoggedIn = logged
        }
        return logged != wasLogged
    }

    /**
     * Runs for each countdown tick. postValue lets the ticks arrive from any thread.
     */
    override fun onCountDownChanged(countDown: CountDown) {
        if (userProvider.user.isLogged) {
            state.daysText.postValue(countDown.daysText)
            state.hoursText.postValue(countDown.hoursText)
            state.minutesText.postValue(countDown.minutesText)
            state.secondsText.postValue(countDown.secondsText)
        } else {
            state.daysText.postValue("0")
            state.hoursText.postValue("0")
            state.minutesText.postValue("0")
            state.secondsText.postValue("0")
            countdownManager.dispose()
        }
    }

    /**
     * Wipes the logged-in parts of the view: message count, reminder, countdown and the state's
     * visit counter. resetEvent tells the view to drop what it shows.
     */
    fun resetToGuestState() {
        state.numMessages.value = 0
        state.messageReminderVisible.value = false
        state.resetEvent.value = Event(true)
        state.isGuest.value = true
        state.daysText.value = "0"
        state.hoursText.value = "0"
        state.minutesText.value = "0"
        state.secondsText.value = "0"
        countdownManager.dispose()
        state.viewStateEvent.value = Event(ViewState2.Idle)
        state.homeViewCount = 0
    }

    fun loadMain() {
        // A call made while a request is running is dropped, not queued. isLoading is cleared only
        // in the error handler below or in onMainSuccess.
        if (!state.isLoading) {
            state.isLoading = true
            state.viewStateEvent.value = Event(ViewState2.Loading)
            // The full-screen indicator appears only when no data is ready yet, so a reload over
            // existing content does not blank the screen.
            state.loadingIndicator.value = !state.isDataReady
            compositeDisposable.add(
                getMainUseCase.execute(
                    mapOf(
                        "promotedWWSLayerClosed" to (!promotedWwsVisibility.execute(5)).booleanToLong,
                    ),
                ).map { it.map }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { state.viewStateEvent.postValue(Event(ViewState2.Content)) }
                    .doOnError {
                        // doOnError runs before the subscribe error handler, so the error view
                        // state is posted before loading is cleared.
                        state.viewStateEvent.postValue(
                            Event(ViewState2.Error(isNetworkError(it), if (it != null) it.localizedMessage else "")),
                        )
                    }
                    .subscribe(
                        { main ->
                            onMainSuccess(main)
                        },
                        {
                            // Clearing isLoading here lets onRetry or reloadHome start a new
                            // request after a failure.
                            state.loadingIndicator.value = true
                            onError(it)
                            state.isLoading = false
                        },
                    ),
            )
        }
    }

    /**
     * The order of steps matters: the counter rises before showSpecialOffer reads it, isLoading is
     * cleared before the countdown callbacks check it, and the saves and widget updates run last.
     */
    private fun onMainSuccess(main: Main) {
        // This runs on every successful load, guest or logged in, so both kinds of visit count
        // toward the special offer.
        incrementHomeViewCount()
        state.preferredAppInstalled.value = systemUtils.isPreferredAppInstalled()

        if (main.userData?.isLogged == true) {
            state.isGuest.value = false

            main.weddingDate?.let {
                // Passing this as the listener routes ticks to onCountDownChanged and state
                // changes to onStateChanged. Without a wedding date the countdown is not started.
                countdownManager.start(it, this@HomeScreenViewModel)
            }

            state.weddingTitle.value = main.title
            state.daysToWedding.value = main.daysToWedding(app)
            state.numMessages.value = main.userData.numMessages
            state.backgroundPhoto.value = main.backgroundPhoto
            state.userName.value = main.userData.name
            // Leading and trailing spaces are removed and the first letter is upper-cased.
            state.capitalizedUserName.value = state.userName.value!!.trim().capitalize()

            state.ownerName.value = main.avatarOwner?.name
            state.ownerRole.value = main.userData.role?.lowercase()
            state.userAvatarUrl.value = main.avatarOwner?.urlPhoto
            main.avatarOwner?.colorHex?.let {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. When no color
                // arrives, ownerColor keeps its earlier value.
                state.ownerColor.value = Color.parseColor(it)
            }
            state.partnerName.value = main.avatarPartner?.name
            state.partnerAvatarUrl.value = main.avatarPartner?.urlPhoto

            state.headerTitle.value = main.title
            state.prettyDate.value = main.prettyDate(app)
            state.venueName.value = main.venueName
            state.websiteTitle.value = main.website?.title
            state.websiteUrl.value = main.website?.url
            state.websiteHighlighted.value = main.website?.highlighted

            // The preference is set by hideGuestLayerForever; once it is set, the server's
            // showGuestLayer flag no longer reaches the view.
            if (!preferenceUtils.getBoolean("dontShowGuestLayer")) {
                state.showGuestLayerEvent.value = Event(main.showGuestLayer)
            }

            state.whatsNewEvent.value = Event(main.whatsNewLayer)
            state.menuEvent.value = Event(main.menu)
        } else {
            // Resetting the deals counters for a guest means a later login starts again from the
            // first visit, where the offer can show.
            resetDealsDialog()
            resetToGuestState()
            state.loadingIndicator.value = true
        }

        // This runs after both branches, so loggedInEvent fires only when the login state differs
        // from the last recorded one.
        if (refreshLoginState()) {
            state.loggedInEvent.value = Event(true)
        }

        pendingDealsCount = 0
        preloadedCards.value = main.sections to main.cards

        // This runs for guests too, filling the welcome text, menu and profile links from whatever
        // userData holds.
        applyUserFields(main)

        specialOffer = main.deals
        if (specialOffer != null) {
            showSpecialOffer()
        }

        // Cleared before the alerts and concierge steps. onStateChanged posts showCountdownEvent
        // only while isLoading is false.
        state.isLoading = false

        // The delays are registered before findActiveAlert asks the alert store which type may
        // show.
        showAlerts(main.alerts)

        val alert = findActiveAlert(main.alerts)
        if (alert != null) {
            // When no alert qualifies, alertValue keeps its value, which clearState set to an
            // empty Alert.
            state.alertValue.value = alert
        }

        val pending = main.pendingMessages
        // The reminder needs the switch still enabled (dismissMessageReminder turns it off) and
        // both a title and a link that are not empty.
        if (pendingMessagesManager.isEnabled() && pending != null &&
            pending.title.isNotEmpty() && pending.link.isNotEmpty()
        ) {
            showPendingMessage(pending.title, pending.link)
        }

        state.mainLoadedEvent.value = Event(true)
        analyticsUtils.trackInfo(main.trackingInfo)
        nativeChatManager.show()
        // The concierge check uses the tracking URL of this answer; with none, no chat status is
        // requested.
        checkConciergeStatus(main.trackingInfo?.url)

        if (main.hasToShowInitPlanner) {
            // The init-planner event goes on the shared event streams, not on this screen's state,
            // so other screens observing them can react.
            sharedEvents.initPlannerEvent.postValue(Event(true))
        }

        saveMainUserData(main)
    }

    fun resetDealsDialog() {
        // The field and both preferences are reset together and written in one apply, so the next
        // load counts from visit 1 with the offer allowed.
        dealsDialogEnabled = true
        val edit = preferences.edit()
        edit.putBoolean(dealsDialogKey, true)
        homeViewCount = 0
        edit.putInt(homeViewCountKey, homeViewCount)
        edit.apply()
    }

    /**
     * Only the preference changes here. dealsDialogEnabled picks up false at the next load, as
     * long as the visit count is still at most 5.
     */
    fun hideDealsDialog() {
        val edit = preferences.edit()
        edit.putBoolean(dealsDialogKey, false)
        edit.apply()
    }

    /**
     * Returns what CompositeDisposable.add returns: true when the subscription was added and false
     * if the container was already disposed. The callback always gets an answer, and a failure
     * reports false.
     */
    fun fetchDeals(ids: IntArray, onSuccess: (Boolean) -> Unit): Boolean {
        return compositeDisposable.add(
            getDealsUseCase.execute(*ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { success ->
                        onSuccess(success)
                    },
                    { error ->
                        onError(error)
                        onSuccess(false)
                    },
                ),
        )
    }

    /**
     * Returns the screen data to blank before a reload. It does not touch isLoading,
     * refreshPending or specialOfferShown, so a running request and the offer-shown mark survive.
     */
    fun clearState() {
        dealsDialogEnabled = true
        homeViewCount = 0
        promotedUrl = ""

        specialOffer = null
        state.isGuest.value = true
        state.weddingTitle.value = ""
        state.daysToWedding.value = ""

        state.isDealsVisible.value = true
        state.isPlannerOnboarding.value = true

        // Like loadMain, this shows the full-screen indicator only when no data is ready.
        state.loadingIndicator.value = !state.isDataReady
        state.daysText.value = "0"
        state.hoursText.value = "0"
        state.minutesText.value = "0"
        state.secondsText.value = "0"

        state.headerTitle.value = ""
        state.prettyDate.value = ""
        state.venueName.value = null
        state.websiteTitle.value = null
        state.websiteUrl.value = null
        state.websiteHighlighted.value = false

        state.countdownEnabled.value = true

        // applyUserFields appends the menu with addAll, so without this clear each reload would
        // repeat the groups.
        state.menuGroups.clear()
        state.welcomeText.value = ""
        state.messagesUrl.value = ""
        state.profileUrl.value = ""

        state.isWeddingDateSet = false
        state.isPartnerSet = false
        state.backgroundPhoto.value = null

        state.profileAvatarUrl.value = ""
        state.userName.value = ""
        state.capitalizedUserName.value = ""

        state.ownerName.value = ""
        state.ownerRole.value = ""

        state.avatarVisible.value = false
        state.ownerInitial.value = ""
        state.userAvatarUrl.value = null

        state.partnerName.value = ""
        state.partnerAvatarName.value = ""

        state.isPartnerAvatarVisible.value = false
        state.partnerInitial.value = ""
        state.partnerAvatarUrl.value = null

        state.vendorCategoryId.value = ""
        state.vendorCategoryDescription.value = ""
        state.vendorCategoryIcon.value = ""
        state.vendorCategoryUrl.value = ""
        state.vendorImageUrl.value = null

        state.urlToOpen.value = ""

        state.uploading.value = false
        state.coverUploading.value = false
        state.avatarOwnerUploading.value = false
        state.avatarPartnerUploading.value = false

        state.specialOfferEntity = null
        state.messageReminderVisible.value = false
        state.messageReminderText.value = ""

        state.alertValue.value = Alert()
    }

    /**
     * The countdown ticker is stopped when the view model is destroyed, so it does not keep
     * calling a dead listener.
     */
    override fun onCleared() {
        super.onCleared()
        countdownManager.dispose()
    }

    /**
     * The view observes urlToOpen and opens whatever arrives, including null.
     */
    fun openUrl(url: String?) {
        state.urlToOpen.value = url
    }

    /**
     * postValue allows this to be called off the main thread.
     */
    fun showRefreshIndicator() {
        state.refreshIndicator.postValue(true)
    }

    fun showLoader() {
        state.showEvent.value = Event(true)
    }

    /**
     * Clearing refreshPending here means a later reloadHome does not hide the loader a second
     * time.
     */
    fun hideLoader() {
        refreshPending = false
        state.hideLoaderEvent.value = Event(true)
    }

    /**
     * The layer is offered only to a logged-in new user who has no partner name yet.
     */
    fun showGuestLayer() {
        if (userProvider.user.isLogged &&
            state.isNewUser &&
            state.partnerName.value.isNullOrEmpty()
        ) {
            state.showGuestLayerEvent.value = Event(true)
        }
    }

    /**
     * The search opens only while no venue is known. openVendorSearch, further down, skips this
     * check.
     */
    fun showVendorSearch(behavior: VendorSearchDialog.Origin) {
        if (state.venueName.value.isNullOrEmpty()) {
            state.vendorSearchEvent.value = Event(behavior)
        }
    }

    fun showPlannerDialog() {
        state.plannerDialogEvent.value = Event(true)
    }

    fun showLoginRequired() {
        state.showLoginRequiredEvent.value = Event(true)
    }

    fun markSpecialOfferShown() {
        specialOfferShown = true
    }

    fun copyText(text: String) {
        systemUtils.copyToClipboard("Copied", text)
    }

    fun onUrlClicked(url: String) {
        openUrlAndHideLoader(url)
    }

    /**
     * Raises the shared upload flag and hands the picked image to the helper. uploadCoverImage and
     * uploadAvatar lower the flag again as their first step.
     */
    fun startActivityForType(intent: Intent?, type: AvatarType) {
        state.uploading.postValue(true)
        HomescreenImageUtils.handleImageIntentResult(
            this@HomeScreenViewModel,
            intent,
            type,
        )
    }

    fun uploadCoverImage(file: File?) {
        state.uploading.postValue(false)

        // A null file, for example when the picker returned nothing, skips the upload and shows
        // the upload error toast instead.
        file?.let { file ->
            state.coverUploading.postValue(true)
            val body = HomescreenImageUtils.createJpegRequestBody(file)
            val coverImagePart = HomescreenImageUtils.createImagePart(body)
            compositeDisposable.add(
                uploadProfileCoverImageUseCase.execute(coverImagePart)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { profile ->
                            applyCoverImage(file, profile)
                        },
                        {
                            // On failure only the cover spinner is cleared; the photo stays as it
                            // was.
                            state.coverUploading.postValue(false)
                            onError(it)
                        },
                    ),
            )
        } ?: run {
            state.toastEvent.value = Event(Pair(StringIds.imageUploadError, 1))
        }
    }

    /**
     * A null profile from the server counts as a failed upload and shows the same error toast. The
     * spinner is cleared in both cases.
     */
    private fun applyCoverImage(file: File?, profile: ProfileCoverImageEntity?) {
        state.coverUploading.postValue(false)

        profile?.let { user ->
            app.applicationContext.refreshMediaStore(file)
            analyticsUtils.trackEvent("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-profile_settings+i-cover_photo+native', 0, 1);")
            state.backgroundPhoto.value = user.imageUrl
        } ?: run {
            state.toastEvent.value = Event(Pair(StringIds.imageUploadError, 1))
        }
    }

    fun uploadAvatar(file: File?, isPartner: Boolean) {
        state.uploading.postValue(false)

        file?.let { file ->
            state.avatarOwnerUploading.postValue(isPartner.not())
            state.avatarPartnerUploading.postValue(isPartner)
            val body = HomescreenImageUtils.createJpegRequestBody(file)
            val avatarImagePart = HomescreenImageUtils.createImagePart(body)
            val type = HomescreenImageUtils.createOwnerTypeBody(isPartner)
            compositeDisposable.add(
                uploadProfileAvatarImageUseCase.execute(avatarImagePart, type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { profile ->
                            applyAvatarImage(file, profile, isPartner)
                        },
                        {
                            // Both spinners are cleared on failure, whichever side was uploading.
                            state.avatarOwnerUploading.postValue(false)
                            state.avatarPartnerUploading.postValue(false)
                            onError(it)
                        },
                    ),
            )
        } ?: run {
            state.toastEvent.value = Event(Pair(StringIds.imageUploadError, 1))
        }
    }

    /**
     * The spinners are not cleared here; onAvatarStatusChanged clears both once the view reports
     * the new image as loaded.
     */
    private fun applyAvatarImage(file: File?, profile: ProfileAvatarImageEntity?, isPartner: Boolean) {
        profile?.let { user ->
            app.applicationContext.refreshMediaStore(file)
            analyticsUtils.trackEvent("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-profile_settings+i-profile_photo+native', 0, 1);")
            if (isPartner) {
                state.partnerAvatarUrl.value = user.imageUrl
            } else {
                state.userAvatarUrl.value = user.imageUrl
            }
        } ?: run {
            state.toastEvent.value = Event(Pair(StringIds.imageUploadError, 1))
        }
    }

    /**
     * For a logged-in user whose countdown is running or finished, the countdown setup is hidden
     * (countdownEnabled false) and the countdown itself is shown, unless a load is still running.
     * Any other state shows the setup again.
     */
    override fun onStateChanged(countDownState: CountDownState) {
        if (userProvider.user.isLogged &&
            (countDownState == CountDownState.Running || countDownState == CountDownState.Finished)
        ) {
            state.countdownEnabled.postValue(false)

            if (!state.isLoading) {
                state.showCountdownEvent.postValue(Event(true))
            }
        } else {
            state.countdownEnabled.postValue(true)
        }
    }

    fun refreshCountdown() {
        requestRefresh()
    }

    /**
     * Marks the refresh as pending until hideLoader runs.
     */
    private fun requestRefresh() {
        refreshPending = true
        state.refreshCountdownEvent.value = Event(true)
    }

    /**
     * Called as an avatar image finishes loading. Only the owner's avatar, once loaded with a
     * non-empty URL, sends avatarChangedEvent.
     */
    override fun onAvatarStatusChanged(isPartner: Boolean, isLoaded: Boolean) {
        if (isPartner) {
            state.isPartnerAvatarVisible.value = isLoaded
        } else {
            state.avatarVisible.value = isLoaded
            if (isLoaded && state.userAvatarUrl.value != null && state.userAvatarUrl.value!!.isNotEmpty()) {
                state.avatarChangedEvent.value = Event(state.userAvatarUrl.value!!)
            }
        }

        // Either side finishing clears both spinners, which also ends an upload that
        // applyAvatarImage left spinning.
        state.avatarOwnerUploading.postValue(false)
        state.avatarPartnerUploading.postValue(false)
    }

    /**
     * Offline, the view gets a network error. A guest whose cards are already loaded is only reset
     * to the guest view, with no request. Otherwise a reload clears the state and loads again,
     * unless a load is already running.
     */
    fun reloadHome(fromLogin: Boolean = false) {
        if (isNetworkAvailable()) {
            // For example, a guest on both counts with three section ids in preloadedCards takes
            // this branch; with an empty list the home loads in full.
            if (!userProvider.user.isLogged && !state.isLoggedIn &&
                preloadedCards.value?.first.isNullOrEmpty().not()
            ) {
                resetToGuestState()
            } else {
                if (!state.isLoading) {
                    if (refreshPending) {
                        hideLoader()
                    }
                    // Records whether this reload follows a login; the flag is set before
                    // clearState and loadMain run.
                    state.isReloadingHome = fromLogin
                    clearState()
                    state.homeLoadEvent.value = Event(true)
                    loadMain()
                }
            }
        } else {
            state.viewStateEvent.value = Event(ViewState2.Error(true, ""))
        }
    }

    fun openCovidHelp() {
        openUrl("${endpointsConfig.mobileUrl}/wedding-ideas/covid19-help")
    }

    fun markCovidNoticeShown() {
        // The current time is stored so that the check in init hides the banner for a week after
        // this call.
        preferenceUtils.putLong("covid19HomeLastShownTimestamp", Date().time)
        covidLayerVisible.postValue(false)
    }

    /**
     * Logged-in users get the vendor search prefilled with the item's category; guests are asked
     * to log in.
     */
    fun openAddVendor(vendorItem: VendorTeamItemEntity) {
        if (userProvider.user.isLogged) {
            analyticsUtils.trackEvent("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-vendor_manager+dt-add_vendor+native', 0, 1);")
            state.vendorCategoryId.value = vendorItem.categoryId
            state.vendorCategoryDescription.value = vendorItem.categoryDescription
            state.vendorCategoryIcon.value = vendorItem.categoryIcon
            state.vendorCategoryUrl.value = vendorItem.categoryUrl
            state.vendorSearchEvent.value = Event(VendorSearchDialog.Origin.FROM_HOME)
        } else {
            showLoginRequired()
        }
    }

    fun onVendorClicked(vendorItem: VendorTeamItemEntity) {
        if (userProvider.user.isLogged) {
            // An addable category with no favorites, for example numFavorites 0, opens the add
            // flow. A category with at least one favorite opens its tools page.
            if (vendorItem.canAdd && vendorItem.numFavorites < 1) {
                openAddVendor(vendorItem)
            } else {
                openUrl(vendorItem.categoryUrlTools)
            }
        } else {
            showLoginRequired()
        }
    }

    /**
     * Menu entries can carry tracking. A null track skips the tracking call, but the URL still
     * opens and the loader is hidden.
     */
    override fun onTrackShow(url: String?, track: TrackShow?) {
        track?.let {
            analyticsUtils.trackShow(track.getToShowTracking())
        }

        openUrlAndHideLoader(url)
    }

    fun openTrackedUrl(url: String?, tracking: String) {
        analyticsUtils.trackEvent(tracking)
        openUrl(url)
    }

    private fun openUrlAndHideLoader(url: String?) {
        hideLoader()
        openUrl(url)
    }

    /**
     * Returns the first alert, in list order, that the alert store allows to show; null or empty
     * input gives null.
     */
    private fun findActiveAlert(alerts: List<Alert>?): Alert? {
        if (alerts.isNullOrEmpty()) return null
        alerts.forEach {
            if (bottomAlertsManager.shouldShowAlert(it.type)) {
                return it
            }
        }
        return null
    }

    /**
     * Every alert type gets its appearance delay recorded, whether or not it ends up shown.
     */
    private fun showAlerts(alerts: List<Alert>?) {
        if (alerts.isNullOrEmpty()) return

        alerts.forEach {
            bottomAlertsManager.setDelay(it.type, it.appearanceDelay)
        }
    }

    // The deals dialog is offered on the first and the fifth home visit.
    private fun showSpecialOffer() {
        val isView1 = homeViewCount == 1
        val isView5 = homeViewCount == 5

        // For example, on the third visit neither count matches and nothing happens; on visit 5
        // the offer shows only if the dialog is still enabled and no offer was marked shown.
        if (!(dealsDialogEnabled && !specialOfferShown && (isView1 || isView5))) {
            return
        }
        val offer = specialOffer

        // onMainSuccess calls this only after checking specialOffer for null, and the field was
        // set just before the call.
        state.specialOfferEvent.value = Event(offer!!)
    }

    fun invokeHidePromotedLayer() {
        hidePromotedWwsLayerUseCase.invoke()
    }

    fun showPendingSpecialOffer(type: AvatarType) {
        // The pending event waits until all three uploads have finished. A spinner value that was
        // never set is null, and null == false is false, so it blocks the event too.
        if (state.coverUploading.value == false &&
            state.avatarOwnerUploading.value == false &&
            state.avatarPartnerUploading.value == false
        ) {
            state.showPendingEvent.value = Event(type)
        }
    }

    fun updateWeddingBackgroundPhoto(url: String?) {
        // A null URL is stored as an empty string, and the widgets are then told to refresh.
        saveBackgroundPhotoUseCase.execute(url.orEmpty())
        sendCountdownWidgetUpdate()
    }

    /**
     * The local preference stops the layer at once, and the use case runs on the io scheduler with
     * its errors only logged.
     */
    fun hideGuestLayerForever() {
        preferenceUtils.putBoolean("dontShowGuestLayer", true)
        compositeDisposable.add(
            showGuestLayerLaterUseCase.invoke()
                .subscribeOn(Schedulers.io())
                .subscribe({}, { onError(it) }),
        )
    }

    fun trackReminderClick() {
        analyticsUtils.trackEvent("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-message_reminder+dt-messages+native', 0, 1);")
        // Opens the link saved by the last showPendingMessage, which is empty after clearState.
        openUrl(promotedUrl)
    }

    fun dismissMessageReminder() {
        // Disabling the switch keeps onMainSuccess from showing the reminder on later loads, not
        // just hiding it now.
        pendingMessagesManager.disable()
        state.messageReminderVisible.value = false
    }

    fun onLoaderDismissed() {
        hideLoader()
    }

    fun showInitPlanner() {
        sharedEvents.refreshing.postValue(Event(true))
    }

    private fun checkConciergeStatus(trackingUrl: String?) {
        // Four conditions must all hold: the chat manager has an identifier, the home fragment is
        // the current screen, chat is enabled, and the tracking URL is not empty.
        if (chatStatusManager.hasChatIdentifier(
                app,
                endpointsConfig,
                userProvider.user,
            ) && plannerDeepNavigationUseCase.currentFragment is HomeScreenFragment &&
            chatEnabled && trackingUrl?.isNotEmpty() == true
        ) {
            val user = userProvider.user
            getConciergeStatusUseCase.execute(
                buildConciergeInput(app, user, trackingUrl),
                ChatbotConfig::class,
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a Success renders the chat, with the session set through
                    // setChatManager; a Failure is only logged.
                    when (it) {
                        is Success -> {
                            val config: ChatbotConfig = it.value
                            nativeChatManager.render(config, chatSession)
                        }
                        is Failure -> {
                            Timber.e(it.error as Throwable?)
                        }
                    }
                })
                .addTo(compositeDisposable)
        }
    }

    /**
     * Any userType other than "user" is treated as a guest and is identified by a GUID from
     * guidGenerator; a user of type "user" is identified by userId.
     */
    private fun buildConciergeInput(context: Context, user: User, trackingUrl: String?): GetConciergeStatusInput {
        val isGuest = "user" != user.userType
        return GetConciergeStatusInput(
            if (isGuest) "anonymous" else "user",
            if (isGuest) {
                guidGenerator.getOrCreateGuid(
                    context,
                    endpointsConfig.webUrl,
                    endpointsConfig,
                )
            } else {
                user.userId
            },
            trackingUrl,
        )
    }

    /**
     * Both countdown widget providers get their own update broadcast, one after the other.
     */
    fun sendCountdownWidgetUpdate() {
        val widgetHelper = CountdownWidgetUpdater.Companion

        val widgetIntent = widgetHelper.buildIntent(app, CountdownWidgetProvider::class.java)
        app.sendBroadcast(widgetIntent)

        val secondaryWidgetIntent = widgetHelper.buildIntent(app, SecondaryCountdownWidgetProvider::class.java)
        app.sendBroadcast(secondaryWidgetIntent)
    }

    fun applyUserFields(main: Main): HomeScreenState {
        // The welcome text uses the first word of the name: substringBefore returns the whole name
        // when there is no space, so "first second" gives "first" and "first" stays "first". An
        // empty name leaves the text unchanged.
        if (!TextUtils.isEmpty(state.userName.value)) {
            state.welcomeText.value = app.getString(
                StringIds.welcomeMessage,
                state.userName.value?.substringBefore(" ", state.userName.value!!),
            )
        }

        val user = main.userData
        state.profileAvatarUrl.value = user?.avatar?.urlPhoto

        val menu = main.userData?.menu
        menu?.let {
            // The groups are appended to what menuGroups already holds; clearState empties it
            // before each reload.
            state.menuGroups.addAll(menu)
        }

        state.messagesUrl.value = user?.urlMessages
        state.profileUrl.value = user?.profileUrl

        state.ownerInitial.value = main.avatarOwner?.initial
        state.partnerInitial.value = main.avatarPartner?.initial

        // Returns the same state object it filled, for callers that want it.
        return state
    }

    fun showPendingMessage(text: String, url: String) {
        // The show is tracked, then the text and link are set before the reminder is made visible.
        analyticsUtils.trackEvent("ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-message_reminder+native', 0, 1);")
        state.messageReminderText.value = text
        promotedUrl = url
        state.messageReminderVisible.value = true
    }

    /**
     * Reads the stored count and adds one. The count, and the deals flag with it, are refreshed
     * only while the new value is at most 5, so the stored count stops at 5. From then on, each
     * load reads 5 and computes 6, which matches neither offer visit.
     */
    private fun incrementHomeViewCount(): SharedPreferences {
        return preferences.apply {
            homeViewCount = getInt(homeViewCountKey, 0) + 1
            if (homeViewCount <= 5) {
                val isDealsDialog = getBoolean(dealsDialogKey, true)
                dealsDialogEnabled = isDealsDialog
                val edit = edit()
                edit.putInt(homeViewCountKey, homeViewCount)
                edit.apply()
            }
        }
    }

    // The names the home screens call.

    /** The main answer's card ids, in their order, and the cards it preloaded. */
    val cards: MutableLiveData<Pair<List<String>, PreloadedCards?>>
        get() = preloadedCards

    /**
     * Same LiveData as the cards property, reached as a call.
     */
    fun cards() = preloadedCards

    fun homeEvents() = state

    /**
     * The session given here is what the concierge rendering and openChat use later.
     */
    fun setChatManager(chatManager: ChatCallback?) {
        chatSession = chatManager
    }

    fun loadHome() = reloadHome()

    fun openLogin() = showLoginRequired()

    /** Opens the chat of that id with its first message, through the main screen's chat. */
    fun openChat(chatId: String, message: String) {
        // Nothing happens while no chat session is set.
        chatSession?.startChatWithId(chatId, null, 0, message)
    }

    /** A link shared to the app opens in its web section. */
    fun onSharedText(text: String?) {
        // The text is trimmed and must start with "http", which also matches "https"; any other
        // text is ignored.
        text?.trim()?.takeIf { it.startsWith("http") }?.let { openUrl(it) }
    }

    /** A message the home got back from a screen it opened is shown in the message reminder. */
    fun handleResultMessage(message: String?) {
        // Null or empty messages are ignored; otherwise the reminder shows with this text but
        // keeps the last reminder link.
        if (!message.isNullOrEmpty()) {
            state.messageReminderText.value = message
            state.messageReminderVisible.value = true
        }
    }

    fun onPhotoIntent(intent: Intent?, type: AvatarType) = startActivityForType(intent, type)

    fun setUserMenuExpanded(expanded: Boolean) {
        state.isUserMenuExpanded = expanded
    }

    /** The vendor team card's link: the whole team. */
    fun onMoreVendorsClick() {
        // Opens the vendors manager link from the preloaded cards; nothing happens when cards or
        // that entry are missing.
        preloadedCards.value?.second?.vendorsManager?.let { openUrl(it.url) }
    }

    fun onVendorTeamItemClick(vendorItem: VendorTeamItemEntity) = onVendorClicked(vendorItem)

    fun onVendorClick(vendorItem: VendorTeamItemEntity) = onVendorClicked(vendorItem)

    fun onVendorContactClick(vendorItem: VendorTeamItemEntity) = openUrl(vendorItem.vendorUrl)

    fun onAddVendorClick() = openVendorSearch(VendorSearchDialog.Origin.FROM_HOME)

    /**
     * Unlike showVendorSearch, this opens the search even when a venue is already set.
     */
    fun openVendorSearch(origin: VendorSearchDialog.Origin) {
        state.vendorSearchEvent.value = Event(origin)
    }

    /** The wizard (the promoted wedding website layer) was closed: it is not offered again. */
    fun onWizardClosed() = invokeHidePromotedLayer()

    /** The guest layer took the wedding date and city: the home loads again with them. */
    fun onGuestLayerAccepted() = reloadHome()

    /** The offers picked in the special offers dialog are asked for. */
    fun loadFavouriteVendors(vararg ids: Int, onSuccess: (Boolean) -> Unit) = fetchDeals(ids, onSuccess)

    /** Takes the cards at these places out of the home's list. */
    fun hideCards(positions: List<Int>) {
        // Positions index the current list. For example, ids [a, b, c] with positions [1] become
        // [a, c], and the preloaded cards stay as they are.
        val current = preloadedCards.value ?: return
        preloadedCards.value = current.first.filterIndexed { index, _ -> index !in positions } to current.second
    }

    /** The home's cards are shown again. */
    fun refreshCards() {
        // Setting the same value again still makes LiveData notify its observers, so the view
        // redraws the cards.
        preloadedCards.value = preloadedCards.value
    }

    fun reloadCard(cardId: String?) = refreshCards()

    /**
     * Lets a caller show an error view state without going through a request.
     */
    fun showError(isNetworkError: Boolean, message: String?) {
        state.viewStateEvent.value = Event(ViewState2.Error(isNetworkError, message))
    }

    /** Text searched from the main screen, kept for the vendor search the home opens. */
    fun onSearchText(text: String?) {
        // The text is only stored on the state; a later vendor search can read it from there.
        state.searchText.value = text
    }
}
