/*
 * Loads vendor categories and search suggestions through two lazily injected use cases and pushes
 * the results into the ProvidersSearchView it wraps. Each request subscribes on
 * subscribeScheduler, delivers on observeScheduler, and is added to the delegated disposables,
 * which onCleared hands to clear2. A loaded category list is wrapped with search-box rows in
 * categoryItems, which later view queries read back. Suggestions go to the SuggestsCallback stored
 * by the most recent showSuggestionsDialog call. Construction also asks for the device location
 * when the view is a ScreenHost.
 */
package net.wellavik.launcher.presentation.screens.providers.categories

import android.app.Activity

import io.reactivex.rxkotlin.addTo

import java.util.concurrent.CopyOnWriteArrayList

import net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories.GetDirectoryCategoriesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests.GetDirectorySuggestsUseCase
import net.wellavik.data.base.TrackingInfo
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.ChatTracker
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.providers.SuggestsCallback
import net.wellavik.launcher.presentation.screens.providers.ProvidersSearchView
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.categories.model.Category2
import net.wellavik.launcher.presentation.screens.providers.categories.model.SubCategoryItem
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

import org.koin.core.KoinComponent
import org.koin.core.inject

import timber.log.Timber

/**
 * Presenter of the vendor categories screen: loads the categories and the search suggestions
 * and forwards them to the view.
 */
class CategoriesPresenter(
    private val categoriesView: ProvidersSearchView,
    analyticsUtils: TrackingService,
    private val geolocationManager: WebViewLocationHelper,
    private val chatScreen: ChatView?,
    private val endpointsConfig: UrlProvider,
    private val userProvider: UserDataStore,
    private val nativeChatManager: ChatbotUi,
    private val chatStatusManager: ChatbotManager,
    private val flagSystemManager: FeatureFlags
) : ChatTracker(analyticsUtils), ProvidersView,
    ConnectionErrorViewModel, ConnectionTypeProvider, KoinComponent,
    JsonConverter, RxSubscriber by RxSubscriberImpl() {

    /**
     * Stays null until setCategories first runs, so getCategories() returns an empty list before
     * any load; each load then replaces it with a fresh copy-on-write list.
     */
    private var categoryItems: CopyOnWriteArrayList<Category2>? = null
    /**
     * Written only through setLoadingVisible and read back by hasFavourites.
     */
    var isLoading: Boolean = false
        private set

    /**
     * Overwritten by every showSuggestionsDialog call, so suggestion results, focus clearing and
     * dismissals all target the latest callback.
     */
    private var suggestsCallback: SuggestsCallback? = null

    /**
     * Returned by getSearchQuery and reset to null by scrollToTop; setSearchQuery forwards to the
     * view without touching it.
     */
    private var searchText: String? = null
    private var autoComplete: InstantAutoComplete? = null

    /**
     * Koin resolves both use cases on first access, so the first request, not construction,
     * performs the lookup.
     */
    private val suggestsUseCase: GetDirectorySuggestsUseCase by inject()
    private val categoriesUseCase: GetDirectoryCategoriesUseCase by inject()

    /**
     * Starts true and is reported by isRefreshing until setRefreshEnabled changes it.
     */
    private var refreshEnabled: Boolean = true

    init {
        // Runs during construction, so the location request happens before any categories are
        // loaded.
        registerGeolocation()
    }

    override fun getActivity(): Activity? = categoriesView.getActivity()

    override fun reloadCategories() = getCategories(true)

    override fun applyFilters(display: String?, id: String?, groupId: String?, sectorId: String?) {
        categoriesView.applyFilters(display, id, groupId, sectorId)
    }

    /**
     * Marks loading, then calls hideLoading on the view and shows the loader again only for a
     * complete reload. The result is mapped into Category2 models, stored with search-box rows and
     * tracked; a Failure goes to getCategoriesError.
     */
    fun getCategories(isCompleteReload: Boolean) {
        setLoadingVisible(true)
        categoriesView.hideLoading()
        if (isCompleteReload) showLoading()
        categoriesUseCase.execute(Provider.VendorCategoryGroup::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        val trackingInfoJson = result.value.trackingInfo
                        // With no tracking JSON, info is null, so the categories carry no
                        // TrackingInfo, the title is null and no screen is tracked.
                        val info = if (null != trackingInfoJson) trackingInfoJson.jsonTo(TrackingInfo::class) else null

                        val dataList = result.value.items

                        // Every category gets the same TrackingInfo instance, and a null
                        // subCategories list stays null rather than becoming empty.
                        val newCategories: List<Category2> =
                            dataList.map { category ->
                                Category2(
                                    id = category.id,
                                    groupId = category.groupId,
                                    sectorId = category.sectorId,
                                    thumb = category.thumb,
                                    title = category.title,
                                    descSector = category.descSector,
                                    subCategories = category.subCategories?.map { subCategory ->
                                        SubCategoryItem(
                                            subCategory.groupId,
                                            subCategory.sectorId,
                                            subCategory.title,
                                            subCategory.highlighted
                                        )
                                    },
                                    highlighted = category.highlighted,
                                    trackingInfo = info
                                )
                            }

                        // The list is stored and the view updated before tracking runs and the
                        // chat UI is shown.
                        onCategoriesLoaded(info, newCategories)
                        updateTrackingInfo(info)
                        nativeChatManager.show()
                    }
                    is Failure -> getCategoriesError(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun clearSearch() {
        categoriesView.clearSearch()
    }

    override fun showEmptyState() {
        // Reloads without the full-screen loader, then runs hideKeyboard, which may open the chat.
        getCategories(false)
        hideKeyboard()
    }

    private fun getCategoriesError(error: Throwable?) {
        error?.printStackTrace()
        // The offline flag decides both the search state and the formatter's first argument in
        // showError.
        val isOffline = isNetworkError(error)
        // A null error or a null localized message becomes an empty string.
        showError(isOffline, error?.localizedMessage ?: "")
    }

    private fun onCategoriesLoaded(info: TrackingInfo?, categories: List<Category2>) {
        setCategories(info?.title, categories)
    }

    /**
     * Set categories items adding the categories header and search
     * @param title title shown above the categories
     * @param categories category list model
     */
    fun setCategories(title: String?, categories: List<Category2>?) {
        // Example: three categories with spotlightsCatalogEnabled on give five items (top box,
        // three categories, bottom box); a null or empty list gives only the top box.
        categoryItems = CopyOnWriteArrayList()
        categoryItems?.let { items ->
            items.add(Category2.createCategory(Category2.CategoryType.TOP_SEARCH_BOX))
            if (!categories.isNullOrEmpty()) {
                items.addAll(categories)
                if (flagSystemManager.spotlightsCatalogEnabled)
                    items.add(Category2.createCategory(Category2.CategoryType.BOTTOM_SEARCH_BOX))
            }
            // These view calls run even when the list holds only the top search box.
            categoriesView.showContent()
            categoriesView.showResultsFor(title)
            categoriesView.hideContent()
            categoriesView.finishLoading()
        }
    }

    /**
     * A null mode from the view becomes ScrollMode.NORMAL.
     */
    override fun getCategory(): CategoriesFragment.ScrollMode =
        categoriesView.getCategory() ?: CategoriesFragment.ScrollMode.NORMAL

    override fun setCategory(scrollMode: CategoriesFragment.ScrollMode?) {
        categoriesView.setCategory(scrollMode)
    }

    fun showError(isOffline: Boolean, msg: String?) {
        // The formatter receives the negated offline flag, while setSearchState receives it
        // unchanged.
        categoriesView.setSearchState(isOffline, ErrorMessageFormatter().formatError(!isOffline, "CategoriesPresenter", msg))
        categoriesView.finishLoading()
    }

    override fun setSearchView(searchBox: InstantAutoComplete?) {
        // Keeps the search box locally as well as passing it to the view.
        autoComplete = searchBox
        categoriesView.setSearchView(searchBox)
    }

    override fun getSearchQuery(): String? = searchText
    override fun setSearchQuery(query: String?) {
        categoriesView.setSearchQuery(query)
    }

    /**
     * The returned list includes the search-box rows, not just the categories.
     */
    override fun getCategories(): List<Category2> =
        categoryItems ?: emptyList()

    override fun showSuggestion(suggest: Provider.Suggest?) {
        suggest?.let {
            when {
                // A type that matches GROUP or SECTOR, ignoring case, wins over any URL and
                // applies that suggestion's filters.
                !it.type.isNullOrEmpty() && (it.type.equals(Provider.Suggest.Type.GROUP.value, true) || it.type.equals(Provider.Suggest.Type.SECTOR.value, true)) ->
                    categoriesView.applyFilters(it.display, it.id, it.groupId, it.sectorId)
                // Only when the type does not match is a non-empty URL shown as a search hint; a
                // suggestion with neither does nothing, as does a null suggestion.
                !it.url.isNullOrEmpty() -> categoriesView.showSearchHint(it.url.toString())
            }
        }
    }

    override fun showSuggestionsDialog(query: String?, callback: SuggestsCallback?) {
        // The callback is stored before the request starts, so a result is delivered to whichever
        // callback is current when it arrives.
        suggestsCallback = callback
        suggestsUseCase.execute(query, Provider.SuggestGroup::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> onSuggestsLoaded(result.value.items, query)
                    is Failure -> onSuggestsError(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun hideProgress() {
        // With no stored callback this does nothing.
        suggestsCallback?.clearSearchFocus()
    }

    override fun setSearchEnabled(enabled: Boolean) {
        // The enabled argument is ignored; every call runs hideKeyboard.
        hideKeyboard()
    }

    override fun hideKeyboard() {
        // Opens the chat only if the chat manager finds an identifier for the application context,
        // endpoints and current user, and a chat view was supplied.
        if (chatStatusManager.hasChatIdentifier(MainApplication.context, endpointsConfig, userProvider.user)) {
            chatScreen?.let { openChat(it, nativeChatManager) }
        }
    }

    fun showLoading() {
        categoriesView.showLoading()
    }

    private fun onSuggestsLoaded(suggests: List<Provider.Suggest>?, query: String?) {
        // A null suggestion list is passed on as an empty list with the original query.
        suggestsCallback?.showSuggestions(suggests.orEmpty(), query)
    }

    private fun onSuggestsError(err: Throwable?) {
        Timber.d(err)
        // After debug logging, the callback gets an empty list and a null query.
        suggestsCallback?.showSuggestions(emptyList(), null)
    }

    override fun setFavouriteSelected(selected: Boolean) {
        suggestsCallback?.let {
            // When selected, the search is dismissed only if it has focus; when deselected, it is
            // always dismissed.
            if (selected) {
                if (it.hasSearchFocus()) it.dismissSearch()
            } else {
                it.dismissSearch()
            }
        }
    }

    /**
     * Dismissing the dialog behaves like deselecting the favourite.
     */
    override fun dismissDialog() = setFavouriteSelected(false)

    /**
     * Update tracking info and track screen
     * @param data tracking info of the screen
     */
    private fun updateTrackingInfo(data: TrackingInfo?) {
        // Null data leaves the inherited trackingInfo unchanged and tracks no screen.
        data?.let {
            trackingInfo = it
            trackScreen()
        }
    }

    fun registerGeolocation() {
        (categoriesView as? ScreenHost)?.let { geolocationManager.requestLocationIfNeeded(it) }
    }

    /**
     * Reports the isLoading flag set through setLoadingVisible.
     */
    override fun hasFavourites(): Boolean = isLoading

    override fun scrollToTop() {
        // Only the stored query is reset.
        searchText = null
    }

    override fun showRetry() {
        categoriesView.showRetry()
    }

    override fun showErrorMessage() {
        categoriesView.showErrorMessage()
    }

    /**
     * Reflects the last setRefreshEnabled value, initially true.
     */
    override fun isRefreshing(): Boolean = refreshEnabled

    override fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    override fun setLoadingVisible(visible: Boolean) {
        isLoading = visible
    }

    /**
     * Invoked when the presenter is cleared.
     */
    override fun onCleared() = clear2()
}
