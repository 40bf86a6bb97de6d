/*
 * Drives a vendor search dialog: each text change runs a search scoped to a category, and a chosen
 * vendor is written into the shared HomeScreenViewModel state. The Origin held in state decides
 * what a pick or a footer click does: ADD_VENDOR shows an add confirmation, SEARCH_VENDOR closes
 * the dialog, and VENDOR_MANAGEMENT updates the profile. Searches and adds need the category id in
 * hscVM state, which onGetProfileSuccess can fill. Rx results are observed on the main thread, and
 * their subscriptions go into compositeDisposable. setHscViewModel must run before any method that
 * reads hscVM.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.profile.usecases.GetEditProfileUseCase
import net.wellavik.domain.homescreen.profile.usecases.UpdateProfileUseCase
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchAddEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import net.wellavik.domain.homescreen.vendorsearch.usecases.AddVendorUseCase
import net.wellavik.domain.homescreen.vendorsearch.usecases.GetVendorsSearchUseCase
import net.wellavik.launcher.presentation.base.binding.BindingCallbacks
import net.wellavik.launcher.presentation.base.lifecycle.ItemList
import net.wellavik.launcher.presentation.base.lifecycle.ObservableData
import net.wellavik.launcher.presentation.base.lifecycle.ToggleLiveData
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.libraries.lib_events.model.Event
import timber.log.Timber

class VendorSearchViewModel(
    private val app: Application,
    private val getEditProfileUseCase: GetEditProfileUseCase,
    private val getVendorsSearchUseCase: GetVendorsSearchUseCase,
    private val addVendorUseCase: AddVendorUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase

) : BaseViewModel(app),
    BindingCallbacks.TextChangeListener,
    VendorSearchAdapter.ItemHandler {

    /**
     * Being lateinit, reading this before setHscViewModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hscVM: HomeScreenViewModel
    /**
     * Set from outside through getState; when it is null, every when block here takes its else
     * branch.
     */
    private val state = MutableLiveData<VendorSearchDialog.Origin>()
    private val searchText = MutableLiveData<String>()
    private val searching = ObservableData(false)
    private val vendorItems = ItemList<VendorSearchItemEntity>()
    private val showAddVendor = MutableLiveData<Boolean>().apply { value = false }
    private val favorite = ToggleLiveData(false)
    private val selectedVendorName = MutableLiveData<String>()
    private val loadError = ObservableData(false)
    private val favoriteChanged = MutableLiveData<Event<Pair<String, Boolean>>>()
    /**
     * Copied from the latest successful search, so it stays null until one arrives; the footer
     * opens it in ADD_VENDOR mode.
     */
    private var addVendorLink: String? = null
    /**
     * onVendorClick sets this so the next onTextChanged call keeps the vendor just picked instead
     * of clearing it; that call resets the flag.
     */
    private var ignoreNextChange = false
    /**
     * Holds the newest search so a new keystroke can dispose it, which stops an older response
     * from replacing newer results.
     */
    private var searchDisposable: Disposable? = null
    private val loading = ObservableData(false)
    private val hasText = ObservableData(false)
    private val dismissEvent = MutableLiveData<Event<Boolean>>()

    /**
     * Shared error path: it only clears loading and logs, so loadError is raised by the search
     * path alone.
     */
    private val errorHandler: (Throwable) -> Unit = {
        loading.value = false
        Timber.tag("API_RESULT").d("%s", it.toString())
    }

    fun getFavorite(): ToggleLiveData<Boolean> {
        return favorite
    }

    /**
     * Does nothing when no vendor is picked; a null id or category id throws at the !! casts, and
     * the favorite flag is sent as "1" or "0".
     */
    fun addVendor() {
        if (hscVM.state.vendorSearchItem.value != null) {
            if (favorite.requireValue()) {
                // favoriteChanged carries the pair (vendor id, true) only when favorite is on, and
                // it is sent before the add request.
                favoriteChanged.value = Event(Pair((hscVM.state.vendorSearchItem.value as VendorSearchItemEntity).id!!, favorite.requireValue()))
            }

            compositeDisposable.add(
                addVendorUseCase.execute(
                    (hscVM.state.vendorSearchItem.value as VendorSearchItemEntity).id!!,
                    hscVM.state.vendorSearchCategoryId.value!!, //CategoryId
                    if (favorite.requireValue()) "1" else "0"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LambdaConsumer(this::onAddVendorsSuccess), LambdaConsumer(errorHandler))
            )
        }
    }

    /**
     * A result with a null url leaves the dialog open and the home screen unreloaded.
     */
    private fun onAddVendorsSuccess(entity: VendorSearchAddEntity) {
        entity.let {
            if (it.url != null) {
                hscVM.reloadHome()
                closeSearchDialog()
                hscVM.openUrl(it.url)
            }
        }
    }

    fun toggleFavorite() {
        favorite.value = !favorite.requireValue()
    }

    fun closeSearchDialog() {
        hscVM.state.closeVendorSearchEvent.value = Event(true)
    }

    /**
     * A missing venue sets all four category fields to null, and then onTextChanged skips every
     * search.
     */
    private fun onGetProfileSuccess(entity: ProfileEntity) {
        hscVM.state.vendorSearchCategoryId.value = entity.venue?.categoryId?.toString()
        hscVM.state.vendorSearchCategoryDescription.value = entity.venue?.categoryDescription
        hscVM.state.vendorSearchCategoryIcon.value = entity.venue?.categoryIcon
        hscVM.state.vendorSearchCategoryUrl.value = entity.venue?.categoryUrl
        loading.value = false
    }

    /**
     * Replaces the old results with the new ones plus one trailing blank entry, so the list is
     * never empty; for example, 3 hits give 4 items.
     */
    private fun onGetVendorsSearchSuccess(entity: VendorSearchEntity) {
        loadError.value = false
        addVendorLink = entity.addVendorLink
        val mutableList = ItemList<VendorSearchItemEntity>()
        entity.items?.let { mutableList.addAll(it) }
        // Empty placeholder entry appended after the results
        mutableList.add(VendorSearchItemEntity("", "", ""))
        vendorItems.clear()
        vendorItems.addAll(mutableList)
    }

    /**
     * In ADD_VENDOR mode this opens addVendorLink, which may still be null; other modes turn the
     * typed text into a free-text vendor.
     */
    override fun onFooterClick() {
        when (state.value) {
            VendorSearchDialog.Origin.ADD_VENDOR -> {
                closeSearchDialog()
                hscVM.openUrl(addVendorLink)
            }

            else -> {
                // Empty or null text does nothing, so the dialog stays open.
                if (!TextUtils.isEmpty(searchText.value)) {
                    // The free-text entry has an empty id and the fourth argument false, as
                    // opposed to a listed search result.
                    val item = VendorSearchItemEntity("", searchText.value!!, "", false)
                    hscVM.state.vendorSearchItem.value = item
                    closeSearchDialog()
                }
            }
        }
    }

    fun dismissDialog() {
        dismissEvent.value = Event(true)
    }

    fun openVendorLink() {
        hscVM.state.openVendorLinkEvent.value = Event(true)
        closeSearchDialog()
        hscVM.openUrl(hscVM.state.vendorSearchCategoryUrl.value)
    }

    /**
     * A false result leaves the dialog open; loading is cleared either way.
     */
    private fun onUpdateProfileSuccess(value: Boolean) {
        if (value) {
            hscVM.state.closeVendorSearchEvent.value = Event(true)
            hscVM.reloadHome(true)
        }
        loading.value = false
    }

    fun loadProfile() {
        loading.value = true
        compositeDisposable.add(
            getEditProfileUseCase.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LambdaConsumer(this::onGetProfileSuccess), LambdaConsumer(errorHandler))
        )
    }

    /**
     * Only VENDOR_MANAGEMENT reloads the profile here; other origins keep the category already in
     * hscVM state.
     */
    fun refreshProfileForState() {
        when (state.value) {
            VendorSearchDialog.Origin.VENDOR_MANAGEMENT -> {
                loadProfile()
            }

            else -> {
                //Do Nothing
            }
        }
    }

    fun setHscViewModel(viewModel: HomeScreenViewModel) {
        hscVM = viewModel
    }

    /**
     * Only the last three arguments are filled, from the picked vendor; with no vendor picked, all
     * of them are null.
     */
    fun updateProfile() {
        loading.value = true
        compositeDisposable.add(
            updateProfileUseCase.execute(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                (hscVM.state.vendorSearchItem.value as VendorSearchItemEntity?)?.id,
                (hscVM.state.vendorSearchItem.value as VendorSearchItemEntity?)?.name,
                (hscVM.state.vendorSearchItem.value as VendorSearchItemEntity?)?.listedVendor
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LambdaConsumer(this::onUpdateProfileSuccess), LambdaConsumer(errorHandler))
        )
    }

    fun getState(): MutableLiveData<VendorSearchDialog.Origin> {
        return state
    }

    /**
     * hasText follows every call, even an ignored one; the search state is reset only when the
     * change is not ignored.
     */
    override fun onTextChanged(text: String?) {
        hasText.value = text.isNullOrEmpty() == false
        if (ignoreNextChange.not()) {
            // Typing drops any earlier pick and hides the add confirmation, so a stale vendor
            // can't be added.
            hscVM.state.vendorSearchItem.value = null
            showAddVendor.value = false
            searchText.value = text
            // The disposed search stays in compositeDisposable; disposing it only stops its
            // callbacks.
            searchDisposable?.dispose()
            // A search needs both non-empty text and a category id; for example, "ab" with
            // category "7" searches, while "" or a null category does not.
            if (searchText.value != null && searchText.value!!.isNotEmpty() &&
                hscVM.state.vendorSearchCategoryId.value != null) {
                searching.value = true
                compositeDisposable.add(
                    getVendorsSearchUseCase.execute(
                        searchText.value!!,
                        hscVM.state.vendorSearchCategoryId.value!!  //CategoryId
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(Action { searching.value = false })
                        .subscribe(LambdaConsumer(this::onGetVendorsSearchSuccess),
                            Consumer<Throwable> {
                                // loadError is set only on this path and cleared by the next
                                // successful search.
                                loadError.value = true
                                errorHandler(it)
                            }).also { searchDisposable = it }
                )
            } else {
                searching.value = false
            }
        } else {
            ignoreNextChange = false
        }
    }

    fun getPromotedDismissEvent(): MutableLiveData<Event<Boolean>> {
        return dismissEvent
    }

    fun getLoadError(): ObservableData<Boolean> {
        return loadError
    }

    fun getHscViewModel(): HomeScreenViewModel {
        return hscVM
    }

    fun getHasText(): ObservableData<Boolean> {
        return hasText
    }

    fun getLoading(): ObservableData<Boolean> {
        return loading
    }

    fun getSearchText(): MutableLiveData<String> {
        return searchText
    }

    fun getSelectedVendorName(): MutableLiveData<String> {
        return selectedVendorName
    }

    fun getShowAddVendor(): MutableLiveData<Boolean> {
        return showAddVendor
    }

    /**
     * ignoreNextChange is set first, so the text change that follows a pick does not wipe
     * vendorSearchItem.
     */
    override fun onVendorClick(item: VendorSearchItemEntity) {
        ignoreNextChange = true
        hscVM.state.vendorSearchItem.value = item
        // vendorClickEvent fires for every origin, before the mode-specific step.
        vendorClickEvent.value = Event(item)
        when (state.value) {
            VendorSearchDialog.Origin.ADD_VENDOR -> {
                // The name comes from the item just stored, for the confirmation shown by
                // showAddVendor.
                selectedVendorName.value = (hscVM.state.vendorSearchItem.value as VendorSearchItemEntity?)?.name
                showAddVendor.value = true
            }

            VendorSearchDialog.Origin.SEARCH_VENDOR -> {
                closeSearchDialog()
            }

            VendorSearchDialog.Origin.VENDOR_MANAGEMENT -> {
                updateProfile()
            }

            else -> {
                //Do Nothing
            }
        }
    }

    fun getSearching(): ObservableData<Boolean> {
        return searching
    }

    /**
     * Despite the name, this exposes the favoriteChanged events sent by addVendor.
     */
    fun getDismissEventValue(): MutableLiveData<Event<Pair<String, Boolean>>> {
        return favoriteChanged
    }

    fun getVendorItems(): ItemList<VendorSearchItemEntity> {
        return vendorItems
    }

    /** The vendor picked, for the screen that opened the search. */
    val vendorClickEvent = MutableLiveData<Event<VendorSearchItemEntity>>()

    /** Asks the dialog to empty its search field. */
    val clearSearchEvent = MutableLiveData<Event<Boolean>>()

    /** The dialog's first load: the profile's category when it picks the venue. */
    fun loadVendors() = refreshProfileForState()
}
