/*
 * Starts the app's dependency container and third-party SDKs when the process starts, then sets up
 * the shared HTTP client. onCreate publishes the instance through the companion field and runs
 * initializeApp. initializeApp must call setupKoin before it reads any `by inject` property,
 * because those delegates resolve from the started Koin container on first read. setupKoin builds
 * API base URLs from UrlProvider and gives one ConnectivityChecker to the core domain modules.
 * configureNetworking runs last: it adds fixed request headers, header providers that read cookies
 * and the user agent when invoked, and a listener that reports failed calls as an event and a
 * non-fatal error.
 */
package net.wellavik.launcher

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebView
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.jakewharton.threetenabp.AndroidThreeTen
import io.branch.referral.Branch
import java.util.Locale
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_auth.di.createCoreDomainAuthModule
import net.wellavik.core.core_domain_deal.di.createCoreDomainDealModule
import net.wellavik.core.core_domain_linkslayer.di.createCoreDomainLinkslayerModule
import net.wellavik.core.core_domain_locations.di.createCoreDomainLocationsModule
import net.wellavik.core.core_domain_messages.di.createCoreDomainMessagesModule
import net.wellavik.core.core_domain_review.di.createCoreDomainReviewModule
import net.wellavik.core.core_domain_tracking.di.createCoreDomainTrackingModule
import net.wellavik.core.core_domain_updateapplayer.di.createCoreDomainUpdateAppModule
import net.wellavik.core.core_domain_user.di.createCoreDomainUserModule
import net.wellavik.core.core_domain_vendor.di.createCoreDomainVendorModule
import net.wellavik.core.domain.guest.di.createCoreDomainGuestModule
import net.wellavik.core_navigation.navigation_structure.di.createNavigationStructureModule
import net.wellavik.framework.di.RestClientType
import net.wellavik.framework.di.createNetworkModule
import net.wellavik.framework.network.AndroidVersion
import net.wellavik.framework.network.BasicAuth
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.framework.network.ExperimentEncoder
import net.wellavik.framework.network.NetworkConnectionType
import net.wellavik.framework.network.PartnerHolder
import net.wellavik.framework.network.RetrofitClientProvider
import net.wellavik.framework.network.initWebViewDataDirectoryProcessFix
import net.wellavik.launcher.commons.di.createCommonsModule
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FacebookSdkInitializer
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.PushNotificationsInitializer
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.di.createLauncherModule
import net.wellavik.launcher.environment.di.createPreferencesModule
import net.wellavik.launcher.environment.interfaces.EnvironmentStrings
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.di.createPresentationModule
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.tracking.di.createTrackingModule
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrors
import net.wellavik.launcher.tracking.utils.SilentLogTree
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.ActivityLifecycleTracker
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.customerUserId
import net.wellavik.libraries.android.extensions.enableStrictMode
import net.wellavik.libraries.android.extensions.setLocale
import net.wellavik.libraries.android.extensions.userAgent
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpCallListener
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.httpclient.client.HttpClientConfig
import net.wellavik.libraries.httpclient.client.RequestHeader
import net.wellavik.libraries.httpclient.createHttpClientModule
import net.wellavik.libraries.lib_design_system.classes.EmojiSetup
import net.wellavik.libraries.lib_events.di.createEventsModule
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_realtime.di.createRealtimeModule
import net.wellavik.libraries.lib_session.di.createSessionModule
import net.wellavik.libs.core_domain_task.di.createCoreDomainTaskModule
import net.wellavik.libs.lib_oauth.di.createOAuthModule
import net.wellavik.libs.lib_preferences.di.createLibPreferencesModule
import net.wellavik.libs.lib_pusher.di.createPusherModule
import net.wellavik.libs.lib_tracking.di.createLibTrackingModule
import net.wellavik.notifications.di.NotificationsKoinModule
import net.wellavik.planner.android.managers.di.ManagersKoinModule
import net.wellavik.planner.android.managers.handler.WebviewCookieJar
import net.wellavik.planner.android.managers.network.ConnectivityChecker
import net.wellavik.planner.core_surveys.di.getSurveysModule
import net.wellavik.planner.core_surveys.managers.SurveyController
import net.wellavik.planner.cpp.KaluesProvider
import net.wellavik.planner.features.city_search.di.createCitySearchModule
import net.wellavik.planner.features.debug_options.di.createDebugOptionsModule
import net.wellavik.planner.features.inbox.presentation.di.createInboxPresentationModule
import net.wellavik.planner.features.reviews.di.createReviewsModule
import net.wellavik.planner.features.vendor_search.di.createVendorSearchModule
import net.wellavik.planner.features.widgets.di.createWidgetsModule
import net.wellavik.planner.libs.lib_consent.di.createConsentModule
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.auth.di.createAuthModule
import net.wellavik.planner.multi.checklist.di.createChecklistModule
import net.wellavik.planner.multi.guestlist.presentation.di.createGuestlistPresentationModule
import net.wellavik.planner.multi.home.di.HomeDiModule
import net.wellavik.planner.multi.onboarding.presentation.di.createOnboardingPresentationModule
import net.wellavik.planner.ui.di.createUiModule
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.qualifier.named
import timber.log.Timber

class MainApplication : Application(), ConnectionTypeProvider {

    companion object {
        /**
         * Static handle on the running Application, assigned first thing in onCreate; reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var context: MainApplication
    }

    /**
     * Each of these `by inject` delegates looks up its object in Koin on first access, so none of
     * them may be read before setupKoin has loaded the module that declares it.
     */
    private val trackingUtils by inject<TrackingService>()
    private val httpClient by inject<HttpClientConfig>()
    private val handlerManager by inject<WebviewCookieJar>()
    private val nonFatalErrors by inject<NonFatalErrors>()
    private val eventsTracker by inject<EventsStreams>()
    private val consentManager by inject<ConsentController>()
    private val surveysManager by inject<SurveyController>()
    private val environmentProvider by inject<UrlProvider>()
    private val legacyUtils by inject<UserDataStore>()
    private val preferencesHelper by inject<FeatureFlags>()
    private val domainManager by inject<RemoteConfigManager>()
    private val commonsUtils by inject<FacebookSdkInitializer>()
    private val cookieManager by inject<CookieStore>()
    private val appUtils by inject<UserAgentProvider>()

    override fun onCreate() {
        super.onCreate()
        // Assigned before initializeApp so that code reached during initialization can already use
        // the static reference.
        context = this
        initializeApp()
    }

    private fun initializeApp() {
        // Both system managers are fetched once and passed to the Koin setup and to setManagers,
        // so the connectivity checker and the connection-type provider see the same instances.
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

        PushNotificationsInitializer().initialize(this)
        setupKoin(connectivityManager, telephonyManager)
        setManagers(connectivityManager, telephonyManager)
        initWebViewDataDirectoryProcessFix()
        // First read of an injected property, which is safe only because setupKoin has already
        // run.
        trackingUtils.startTracking()
        enableStrictMode()
        plantTimber()
        EmojiSetup().initEmojiCompat(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(legacyUtils))
        initAppsFlyer()

        // Logging is switched on before the Branch instance is created.
        Branch.enableLogging()
        Branch.getAutoInstance(this)
        // Loads the time-zone data that the ThreeTenABP date and time classes need, so it has to
        // run before any of them are used.
        AndroidThreeTen.init(this)
        surveysManager.initialize()

        // Consent handling starts only when this feature flag is set; with the flag off,
        // consentManager is never resolved here.
        if (preferencesHelper.goldenTicketDefaultEnabled) {
            consentManager.initialize(this)
        }

        // Runs last because it reads httpClient, domainManager, appUtils, cookieManager and
        // environmentProvider, all injected.
        configureNetworking()
    }

    /**
     * Every argument below that reads an injected property or calls get<>() is resolved while this
     * block runs. Whatever it needs must therefore come from a module loaded by an earlier
     * modules(...) call, so the order of these calls is load-bearing.
     */
    private fun setupKoin(connectivityManager: ConnectivityManager, telephonyManager: TelephonyManager) {
        // One NetworkManager instance is shared by every core domain module below.
        val network: NetworkManager = ConnectivityChecker(connectivityManager, telephonyManager)
        startKoin {
            // Koin 2.1 times module loading at INFO with a kotlin.time API that today's Kotlin
            // runtime no longer has, so only errors are logged.
            androidLogger(Level.ERROR)
            androidContext(this@MainApplication)

            // EnvironmentStrings is adapted to the application's own getString. The preferences
            // name `${packageName}_preferences` is passed again later to the review and update-app
            // domain modules.
            modules(
                createPreferencesModule(
                    object : EnvironmentStrings {
                        override fun getString(id: Int): String = this@MainApplication.getString(id)
                    },
                    R.string.custom_scheme,
                    "${packageName}_preferences"
                )
            )
            // The commons, session and debug-options modules are all given the same literal
            // version string.
            modules(createCommonsModule("8.17.2"))
            modules(NotificationsKoinModule.getModule())
            modules(createTrackingModule(preferencesHelper, legacyUtils, domainManager, commonsUtils))
            modules(
                createLauncherModule(
                    environmentProvider,
                    "https://" + getString(R.string.url_home),
                    "https://" + getString(R.string.url_vendors)
                )
            )
            modules(createNetworkModule(handlerManager))
            // These are lazy inject delegates, so the two named RetrofitClientProvider instances
            // are resolved only when the presentation code first reads them, not while this block
            // runs.
            modules(
                createPresentationModule(
                    appContext = this@MainApplication,
                    lazyRestClientHelper = inject<RetrofitClientProvider>(named(RestClientType.REST_CLIENT.value)),
                    lazyRestAnonymousClientHelper = inject<RetrofitClientProvider>(named(RestClientType.REST_CLIENT_ANONYMOUS.value))
                )
            )

            // Each base URL is coreUrl, a slash, a version segment and a trailing slash; for
            // example, coreUrl "X" and coreVersion "v1" give "X/v1/".
            val apiUrl = "${environmentProvider.coreUrl}/${environmentProvider.coreVersion}/"
            val checklistApiUrl = "${environmentProvider.coreUrl}/${environmentProvider.checklistVersion}/"
            val inboxApiUrl = "${environmentProvider.coreUrl}/${environmentProvider.inboxVersion}/"

            modules(createEventsModule())
            modules(createHttpClientModule(cookieProvider = handlerManager))
            modules(createLibPreferencesModule())
            modules(createRealtimeModule())
            modules(createLibTrackingModule())
            // The pusher endpoint and channel prefixes come from KaluesProvider, and host is
            // whatever resolveHost returns.
            modules(
                createPusherModule(
                    pusherEndPoint = KaluesProvider.pusherEndPoint(),
                    signedPrefix = KaluesProvider.pusherChannelSignedPrefix(),
                    anonymousPrefix = KaluesProvider.pusherChannelAnonymousPrefix(),
                    host = resolveHost(),
                    pusherCluster = getString(R.string.pusher_cluster)
                )
            )
            modules(createOAuthModule(googleServerClientId = KaluesProvider.googleSigningToken))
            // The locale language resource is upper-cased with the default locale, so "es" becomes
            // "ES".
            modules(
                createConsentModule(
                    cdnLocation = KaluesProvider.consentCdnLocation(),
                    domainId = KaluesProvider.consentDomainId(),
                    language = getString(R.string.locale_language).uppercase(Locale.getDefault())
                )
            )
            modules(createSessionModule(version = "8.17.2"))
            modules(createUiModule())
            modules(createNavigationStructureModule())
            modules(ManagersKoinModule.getModule())
            // The gallery flag is read once here, so a later change to it reaches the user module
            // only on the next process start.
            modules(createCoreDomainUserModule(apiUrl, network, preferencesHelper.breakerLegacyGalleryEnabled))
            modules(getSurveysModule())
            // The auth, locations and review modules take base_url_onboarding through get, which
            // resolves it now, so some module loaded earlier must declare it. The vendor module
            // instead receives a lazy inject for base_url_vendors.
            modules(
                listOf(
                    createCoreDomainAuthModule(get<String>(named("base_url_onboarding")), network),
                    createCoreDomainDealModule(apiUrl, network),
                    createCoreDomainGuestModule(apiUrl, checklistApiUrl, network),
                    createCoreDomainLinkslayerModule(checklistApiUrl, network),
                    createCoreDomainLocationsModule(get<String>(named("base_url_onboarding")), network),
                    createCoreDomainMessagesModule(apiUrl, inboxApiUrl, checklistApiUrl, network),
                    createCoreDomainTaskModule(apiUrl, checklistApiUrl, network),
                    createCoreDomainReviewModule(get<String>(named("base_url_onboarding")), network, appName = "${packageName}_preferences"),
                    createCoreDomainTrackingModule(apiUrl, environmentProvider.webUrl, network),
                    createCoreDomainUpdateAppModule("${packageName}_preferences"),
                    createCoreDomainVendorModule(apiUrl, checklistApiUrl, inject<String>(named("base_url_vendors")), network)
                )
            )
            modules(createVendorSearchModule())
            modules(createGuestlistPresentationModule())
            modules(createInboxPresentationModule())
            // A WebView is built only to read its user agent; this must happen on the main thread,
            // which onCreate guarantees.
            modules(createAuthModule(WebView(this@MainApplication).userAgent() ?: ""))
            modules(createCitySearchModule())
            modules(
                createDebugOptionsModule(
                    this@MainApplication,
                    "8.17.2",
                    environmentProvider
                )
            )
            modules(createReviewsModule())
            modules(HomeDiModule.getModule())
            modules(createChecklistModule())
            modules(
                createOnboardingPresentationModule(
                    MainActivity::class.java,
                    WebView(this@MainApplication).userAgent() ?: ""
                )
            )
            // The widgets module is given the splash screen class.
            modules(createWidgetsModule(SplashScreenActivity::class.java))
        }
    }

    /**
     * Timber calls made before this tree is planted have no tree to receive them.
     */
    private fun plantTimber() {
        Timber.plant(SilentLogTree())
    }

    /**
     * Delegates to the ConnectionTypeProvider implementation; initializeApp calls it with the same
     * managers given to the connectivity checker.
     */
    override fun setManagers(cm: ConnectivityManager?, tm: TelephonyManager?) {
        super.setManagers(cm, tm)
    }

    /**
     * Headers are configured before the failure listener is registered.
     */
    private fun configureNetworking() {
        configureHttpHeaders()
        registerHttpListener()
    }

    /**
     * Only unsuccessful calls are handled. Each one is first published as an event and then
     * recorded as a non-fatal error, with the user id read from UserDataStore at the time of the
     * call.
     */
    private fun registerHttpListener() {
        httpClient.addListener(object : HttpCallListener {
            override fun onHttpCall(httpCallSummary: HttpCallSummary) {
                if (!httpCallSummary.isSuccessful) {
                    publishHttpCall(httpCallSummary)
                    val userId = legacyUtils.user.userId
                    nonFatalErrors.recordHttpError(httpCallSummary, userId)
                }
            }
        })
    }

    /**
     * A new Gson instance serializes the summary, and the JSON is posted as an Event on errorText.
     * Any exception from serializing or posting is swallowed, so the listener still goes on to
     * record the non-fatal error.
     */
    private fun publishHttpCall(httpCallSummary: HttpCallSummary) {
        try {
            val gson = Gson()
            val json = gson.toJson(httpCallSummary)
            eventsTracker.errorText.postValue(Event(json))
        } catch (_: Exception) {
        }
    }

    /**
     * The values in this list are computed once, right here. The connection type placed here is
     * therefore the one current at startup, while the provider added below computes it again each
     * time it is invoked.
     */
    private fun configureHttpHeaders() {
        val headers = listOf(
            RequestHeader("Authorization", BasicAuth.authorizationHeader()),
            RequestHeader("Accept", "application/json"),
            RequestHeader("x-app-users-android", appVersion()),
            RequestHeader("x-app-users-android-version", AndroidVersion.getReleaseVersion()),
            RequestHeader("x-app-users-android-customer-user-id", customerUserId()),
            RequestHeader("x-app-connection-type", connectionType),
            RequestHeader("x-app-partner-key", PartnerHolder.partner),
            RequestHeader("x-app-exp", ExperimentEncoder.encodeExperiments(domainManager))
        )
        httpClient.isEnabled = false
        headers.forEach { httpClient.addHeader(it) }

        // Providers are lambdas, so their values are read each time the client calls them, not
        // fixed at startup; a provider returning null yields no header.
        httpClient.setHeaderProviders(
            mutableListOf<() -> RequestHeader?>().apply {
                add(createHeaderProvider("x-app-session-cookie"))
                add(createHeaderProvider("Cookie"))
                add(createHeaderProvider("x-app-user-agent"))
                add(createHeaderProvider("User-Agent"))
                add {
                    RequestHeader("x-app-connection-type", connectionType)
                }
            }
        )
    }

    /**
     * Maps a header name to a lambda. The two user-agent names share one branch and the two cookie
     * names share another, so each pair always produces the same value under different names. An
     * empty value gives null rather than an empty header.
     */
    private fun createHeaderProvider(headerName: String): () -> RequestHeader? {
        return when (headerName) {
            "User-Agent",
            "x-app-user-agent" -> {
                {
                    // The stored user agent falls back to an empty string when null, and the
                    // current connection type from NetworkConnectionType is included.
                    val userAgent = appUtils.buildUserAgent(
                        this,
                        legacyUtils.user.userAgent ?: "",
                        NetworkConnectionType.connectionType
                    )
                    if (userAgent.isNotEmpty()) {
                        RequestHeader(headerName, userAgent)
                    } else {
                        null
                    }
                }
            }

            "x-app-session-cookie",
            "Cookie" -> {
                {
                    // Cookies are looked up for the web domain from UrlProvider; an empty cookie
                    // string makes this provider return null.
                    val cookie = cookieManager.getCookieString(environmentProvider.webDomain)
                    if (cookie.isNotEmpty()) {
                        RequestHeader(headerName, cookie)
                    } else {
                        null
                    }
                }
            }

            // Unknown headers get a provider that never adds anything
            else -> {
                { null }
            }
        }
    }

    /**
     * Delegates to the ConnectionTypeProvider implementation; the header code reads it each time
     * it builds a connection-type header.
     */
    override val connectionType: String
        get() = super.connectionType

    /**
     * The locale resources are read from the base context before setLocale, and the locale is
     * applied before super.attachBaseContext, so the application starts with the language and
     * country from resources.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    private fun resolveHost(): String {
        val domain = "\\.".toRegex().split(environmentProvider.webDomain, 0).toTypedArray()
        val subDomain = domain[0]
        val isProduction = "www" == "www"
        val kalues = KaluesProvider
        // The production key is preferred; the pre-production key is the fallback
        return kalues.pusherProductionKey.takeIf { isProduction } ?: kalues.pusherPreProductionKey
    }

    /**
     * Every conversion and attribution callback is empty, so attribution results are ignored. The
     * customer user id is set to the device's ANDROID_ID before start is called.
     */
    private fun initAppsFlyer() {
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: Map<String, Any?>) {}
            override fun onConversionDataFail(error: String) {}
            override fun onAppOpenAttribution(data: Map<String, String>) {}
            override fun onAttributionFailure(error: String) {}
        }

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this@MainApplication).apply {
            setCustomerUserId(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
            start(this@MainApplication)
        }
    }
}
