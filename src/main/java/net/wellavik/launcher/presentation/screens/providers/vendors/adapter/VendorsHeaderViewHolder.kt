/*
 * Drives the header row of a vendors list: a city search box with an autocomplete drop-down, a
 * result count, a change-region and change-category switch, a spotlights strip, a dismissible
 * COVID-19 notice and a banner. The holder hands itself to the VendorsView2 presenter on creation
 * and then binds its views. bindResultsCount does the full setup each time results arrive. Typing
 * is debounced through a main-thread Handler, and the watcher decides whether to ask the presenter
 * for cities, which come back through showCities. Closing the banner or the notice is stored in
 * PreferenceStore, and the drop-down height is recomputed once the banner has been measured.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import kotlin.properties.Delegates
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.launcher.presentation.screens.providers.VendorsView2
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.statusBarHeight
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_design_system.classes.ImageSource
import net.wellavik.libraries.lib_design_system.extension.gone
import net.wellavik.libraries.lib_design_system.views.gpbanner.GPBanner
import net.wellavik.libraries.lib_design_system.views.gpbanner.model.BannerBackground

/**
 * Acts both as the view contract the presenter calls back on and as the listener the city adapter
 * uses; the same instance goes to CityAutoCompleteAdapter and to every openVendor call.
 */
class VendorsHeaderViewHolder(
    private val vendorsPresenter: VendorsView2,
    itemView: View,
    private val userProvider: UserDataStore,
    private val isLegacyUser: Boolean,
    private val covid19Enabled: Boolean,
    private val preferenceUtils: PreferenceStore
) : VendorsView,
    CityAutoCompleteAdapter.CitySearchBoxListener {

    // The banner's measured height plus its margins (or 0 when hidden) limits the drop-down height
    private val bannerHeightDelegate = Delegates.observable(0) { _, _, newValue ->
        bannerHeightPx = if (banner?.visibility == View.VISIBLE) {
            // Example: a measured height of 120 px with margins of 16 and 8 px gives
            // bannerHeightPx = 144. A banner that is not visible at that moment yields 0, whatever
            // its measured height.
            newValue + MainApplication.context.resources.getDimension(R.dimen.vendor_banner_marginTop).toInt() +
                MainApplication.context.resources.getDimension(R.dimen.vendor_banner_marginBottom).toInt()
        } else {
            0
        }
        // bannerHeightPx is assigned first because setDropDownHeight reads it through
        // computeDropDownHeight.
        setDropDownHeight(bannerHeightPx)
    }
    /**
     * Only written from the post in bindViews, so the observer runs after the banner has been laid
     * out, not during construction.
     */
    private var bannerHeight: Int by bannerHeightDelegate
    /**
     * The main-looper handler and pendingSearch together debounce text changes: each edit cancels
     * the previous runnable before posting a new one.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pendingSearch: Runnable? = null
    /**
     * Set by bindResultsCount so the watcher callback caused by its own setText is swallowed once
     * instead of starting a search; handleSearchText resets it.
     */
    private var userTyping = false
    /**
     * Text before the latest edit, captured in beforeTextChanged and compared with the new text so
     * an unchanged value does not trigger another search.
     */
    private var lastSearchText: String? = null
    private val searchTextWatcher = SearchTextWatcher()
    /**
     * Created once per holder; bindResultsCount reattaches it to the autocomplete view on every
     * bind.
     */
    private val cityAdapter = CityAutoCompleteAdapter(
        MainApplication.context,
        vendorsPresenter,
        this,
        isLegacyUser
    )
    /**
     * Banner height including margins, or 0; it is part of headerH in computeDropDownHeight.
     */
    private var bannerHeightPx: Int = 0

    //region VIEWS
    private var searchBoxContainer: ConstraintLayout? = null
    private var nearToAutoComplete: InstantAutoComplete? = null
    /**
     * Overlay shown while the search is active; tapping it clears the text or closes the search.
     */
    private var overlayContainer: RelativeLayout? = null
    private var numCompaniesText: TextView? = null
    private var cityLoadingBar: ProgressBar? = null
    private var noResultsHeader: LinearLayout? = null
    private var changeRegionContainer: LinearLayout? = null
    private var changeRegionLabel: TextView? = null
    private var changeCategoryLabel: TextView? = null
    private var spotlightsContainer: LinearLayout? = null
    private var spotlightsList: RecyclerView? = null
    private var covid19Announcement: View? = null
    private var covid19TitleText: TextView? = null
    private var covid19MessageText: TextView? = null
    private var covid19CloseButton: View? = null
    private var banner: GPBanner? = null
    //endregion

    init {
        // The presenter receives this holder before bindViews runs, so any call it makes back at
        // this point finds the view fields still null and the null-safe calls do nothing.
        vendorsPresenter.showVendorDetails(this)
        bindViews(itemView)
    }

    override fun showCities(
        cities: List<Provider.City>,
        text: String?,
        isFocused: Boolean
    ) {
        try {
            // isEmptyList takes the focus flag, so the adapter's empty-list handling depends on
            // whether the box is focused.
            cityAdapter.setItems(
                cities,
                text,
                isFiltered = true,
                isEmptyList = isFocused
            )
            // The drop-down opens only if a banner exists or no text was searched; otherwise the
            // adapter is filled but stays closed until the next click or focus.
            val alreadyBypassedEnterCityState =
                vendorsPresenter.hasBanner() || text.isNullOrEmpty()
            if (alreadyBypassedEnterCityState) nearToAutoComplete?.showDropDownIfFocused()
            overlayContainer?.visible()
            // Ends the loading state that searchCity started.
            cityLoadingBar?.gone()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun bindResultsCount(numOfResults: Int) {
        try {
            // Marks the next debounced text change, caused by the setText further down, as
            // programmatic so handleSearchText skips its search.
            userTyping = true
            when (numOfResults) {
                0 -> {
                    numCompaniesText?.gone()
                    noResultsHeader?.visible()
                }
                1 -> {
                    numCompaniesText?.visible()
                    noResultsHeader?.gone()
                    // One result uses the singular string with the raw Int. Larger counts are
                    // locale-formatted and passed as a string, e.g. 12345 becomes "12,345" in a US
                    // locale.
                    numCompaniesText?.text = MainApplication.context.getString(
                        R.string.num_company,
                        numOfResults
                    )
                }
                else -> {
                    numCompaniesText?.visible()
                    noResultsHeader?.gone()
                    val formattedValue = NumberFormat.getInstance().format(numOfResults)
                    numCompaniesText?.text = MainApplication.context.getString(
                        R.string.num_companies,
                        formattedValue
                    )
                }
            }
            // Tints the loading spinner with the primary color; SRC_IN keeps the drawable's shape
            // and replaces its color.
            cityLoadingBar?.indeterminateDrawable?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    MainApplication.context.color(R.color.color_primary),
                    BlendModeCompat.SRC_IN
                )

            // Every bind starts with the search closed: focus cleared, drop-down dismissed,
            // overlay and spinner hidden.
            hideSearch()

            nearToAutoComplete?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dropDownVerticalOffset = dpToPx(0.5f)
                }
                isVerticalFadingEdgeEnabled = false
                citySearchBoxListener = this@VendorsHeaderViewHolder
                setAdapter(cityAdapter)
                // Depends on bannerHeightPx, which may still be 0 here; the banner observer
                // recalculates the height once the banner is measured.
                dropDownHeight = computeDropDownHeight()
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A tap hides favourites and reopens the drop-down only if the box already
                        // has focus.
                        vendorsPresenter.setFavouriteVisible(false)
                        v.showDropDownIfFocused()
                    }
                })
                // Focus gain decides what to load. Empty text searches all cities with a null
                // filter. With text, only a banner changes anything: with vendors present, a
                // logged-out user sees the adapter's base models and a logged-in user goes through
                // openVendor with the last flag true; without vendors, the current text is
                // searched.
                setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        overlayContainer?.visible()
                        vendorsPresenter.showNoVendors()
                        val cityText = (view as InstantAutoComplete).text.toString()
                        if (cityText.isEmpty()) {
                            searchCity(null)
                        } else {
                            if (vendorsPresenter.hasBanner()) {
                                if (vendorsPresenter.hasVendors()) {
                                    if (!userProvider.user.isLogged) {
                                        cityAdapter.setBaseModels()
                                        view.showDropDownIfFocused()
                                        // Returns early so openVendor is not called for a
                                        // logged-out user.
                                        return@setOnFocusChangeListener
                                    }
                                    vendorsPresenter.openVendor(null, this@VendorsHeaderViewHolder, true)
                                } else {
                                    nearToAutoComplete?.let { nearToAutoComplete ->
                                        searchCity(nearToAutoComplete.text.toString())
                                    }
                                }
                            }
                        }
                    } else {
                        // Focus loss closes the search and puts the category name back into the
                        // box; that setText also passes through the text watcher.
                        vendorsPresenter.getActivity()?.hideKeyboard(nearToAutoComplete)
                        overlayContainer?.gone()
                        vendorsPresenter.setEmptyState(false)
                        (view as InstantAutoComplete).setText(vendorsPresenter.getCategoryName())
                    }
                }
            }?.apply {
                // Removing before adding keeps repeated binds from stacking several watchers, each
                // of which would post its own search.
                removeTextChangedListener(searchTextWatcher)
                addTextChangedListener(searchTextWatcher)
            }
            // Fires the watcher; the userTyping flag set above makes that callback set the empty
            // state instead of searching.
            nearToAutoComplete?.setText(vendorsPresenter.getCategoryName())

            // With no category the search box is shown directly. With one, only the change-region
            // link shows until the user taps it.
            if (vendorsPresenter.getCategoryName().isNullOrEmpty()) {
                searchBoxContainer?.visible()
                changeRegionContainer?.gone()
            } else {
                searchBoxContainer?.gone()
                changeRegionContainer?.visible()
            }

            // The label is dark while the search box is visible and primary-colored otherwise,
            // matching onChangeRegionClicked.
            if (searchBoxContainer?.visibility == View.VISIBLE) {
                changeRegionLabel?.setTextColor(
                    MainApplication.context.color(
                        R.color.dark_text_color
                    )
                )
            } else {
                changeRegionLabel?.setTextColor(
                    MainApplication.context.color(
                        R.color.color_primary
                    )
                )
            }

            // The value from getSelectedPosition is used as the spotlight count; zero or less
            // hides the strip.
            val spotlights = vendorsPresenter.getSelectedPosition()
            spotlightsContainer?.visibleOrGone(spotlights > 0)
            if (spotlights > 0) {
                spotlightsList?.apply {
                    layoutManager = LinearLayoutManager(
                        vendorsPresenter.getActivity(),
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    // The divider is added only once, since item decorations accumulate across
                    // binds, while the layout manager and adapter are simply replaced.
                    if (itemDecorationCount == 0) {
                        val dividerItemDecoration = DividerItemDecoration(
                            vendorsPresenter.getActivity(),
                            DividerItemDecoration.HORIZONTAL
                        )
                        context.drawable(R.drawable.spotlights_item_divider)
                            ?.let { drawable ->
                                dividerItemDecoration.setDrawable(drawable)
                            }
                        addItemDecoration(dividerItemDecoration)
                    }
                    adapter = VendorSpotlightAdapter(vendorsPresenter)
                }
            }

            // The notice starts collapsed, and tapping anywhere on it expands it. Closing records
            // the current time, so shouldShowCovidAnnouncement stays false for a week.
            covid19Announcement?.visibleOrGone(shouldShowCovidAnnouncement)
            bindCovidAnnouncement(false)
            covid19Announcement?.setOnClickListener {
                bindCovidAnnouncement(true)
            }
            covid19CloseButton?.setOnClickListener {
                preferenceUtils.putLong(COVID19_LAST_SHOWN_TIMESTAMP, Date().time)
                covid19Announcement?.gone()
            }

            // The banner shows only when the presenter has banner data and this group's close flag
            // is not set.
            val useBanner: Boolean = getShouldShowBanner()
            banner?.visibleOrGone(useBanner)
            if (useBanner) showBanner()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun onChangeCategoryClicked() {
        vendorsPresenter.showVendorList()
    }

    fun onChangeRegionClicked() {
        // Only acts while the search box is hidden or missing; a later tap changes nothing.
        if (searchBoxContainer == null || searchBoxContainer!!.visibility != View.VISIBLE) {
            changeRegionLabel?.setTextColor(
                MainApplication.context.color(
                    R.color.dark_text_color
                )
            )
            searchBoxContainer?.visible()
        }
    }

    /**
     * Space left for the drop-down after subtracting the status bar, action bar, header (less its
     * margin, plus the banner), list margin and bottom bar. Example: a 2000 px screen with a 60 px
     * status bar, 150 px per bar, a header of 400 − 20 + 0 and a 30 px margin gives 2000 − 60 −
     * 150 − 380 − 30 − 150 = 1230 px. Dimensions are Floats, so truncation happens once at the
     * end.
     */
    fun computeDropDownHeight(): Int {
        val app = MainApplication.context
        val resources = app.resources
        val screenH = resources.displayMetrics.heightPixels
        val statusBarH = app.statusBarHeight()
        // The same bars_height dimension serves for both the action bar and the bottom bar.
        val actionBarH = resources.getDimension(R.dimen.bars_height)
        val bottomBarH = resources.getDimension(R.dimen.bars_height)
        val headerH = (
                resources.getDimension(R.dimen.vendors_header_height) -
                        resources.getDimension(R.dimen.vendors_header_margin) +
                        bannerHeightPx
                )
        val listMarginBottom = resources.getDimension(R.dimen.vendors_city_list_margin_bottom)

        return (
                screenH -
                        statusBarH -
                        actionBarH -
                        headerH -
                        listMarginBottom -
                        bottomBarH
                ).toInt()
    }

    /**
     * Switches to the loading state and asks the presenter for cities. Null and empty text both
     * become a null filter, so either one lists all cities. The reply through showCities hides the
     * spinner again.
     */
    fun searchCity(text: CharSequence?) {
        overlayContainer?.gone()
        cityLoadingBar?.visible()
        if (text != null) {
            vendorsPresenter.openVendor(
                if (text.isNotEmpty()) text.toString() else null,
                this,
                false
            )
        } else {
            vendorsPresenter.openVendor(null, this, false)
        }
    }

    /**
     * Does nothing when the presenter has no banner data. Closing persists the per-group close
     * flag and hides the view; a tap passes the link URL to showFilterDialog.
     */
    fun showBanner() {
        vendorsPresenter.getBanner()?.let {
            banner?.bind(
                title = it.title,
                description = it.link.title,
                iconSource = ImageSource.UrlSource(it.icon),
                backgroundColor = BannerBackground.Standard,
                onClose = {
                    dismissBanner()
                    banner?.gone()
                },
                onClick = {
                    vendorsPresenter.showFilterDialog(it.link.url)
                }
            )
        }
    }

    fun getShouldShowBanner(): Boolean = vendorsPresenter.getBanner() != null && !isBannerClosed

    /**
     * True when covid19Enabled is set and the last close is more than a week old. With no stored
     * value the default 0 is the epoch, so the notice shows until it is first closed; after a
     * close it stays hidden until seven days later.
     */
    val shouldShowCovidAnnouncement: Boolean
        get() {
            val lastShownTimestamp =
                preferenceUtils.getLongWithDefault(COVID19_LAST_SHOWN_TIMESTAMP, 0L)
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.WEEK_OF_YEAR, -1)
            val oneWeekAgo = calendar.time

            return covid19Enabled && oneWeekAgo.after(Date(lastShownTimestamp))
        }

    /**
     * Read on every access and keyed by the prefix plus the group id, so closing the banner in one
     * group does not hide it in another.
     */
    val isBannerClosed: Boolean
        get() =
            preferenceUtils.getBoolean(
                VENDORS_BANNER_CLOSE_PREFIX + vendorsPresenter.getGroupId()
            )

    fun dismissBanner() {
        preferenceUtils.putBoolean(VENDORS_BANNER_CLOSE_PREFIX + vendorsPresenter.getGroupId(), true)
    }

    /**
     * Looks up every view by id, records the banner height after layout, and wires the overlay and
     * the two label listeners.
     */
    fun bindViews(view: View) {
        searchBoxContainer = view.findViewById(R.id.containerSearchBox)
        nearToAutoComplete = view.findViewById(R.id.autoCompleteNearTo)
        overlayContainer = view.findViewById(R.id.containerX)
        numCompaniesText = view.findViewById(R.id.tvNumCompanies)
        cityLoadingBar = view.findViewById(R.id.cityLoading)
        noResultsHeader = view.findViewById(R.id.headerNoResults)
        changeRegionContainer = view.findViewById(R.id.containerChangeRegionLabel)
        changeRegionLabel = view.findViewById(R.id.labelChangeRegion)
        changeCategoryLabel = view.findViewById(R.id.labelChangeCategory)
        spotlightsContainer = view.findViewById(R.id.containerSpotlights)
        spotlightsList = view.findViewById(R.id.rvSpotlights)
        covid19Announcement = view.findViewById(R.id.covid19Announcement)
        covid19TitleText = view.findViewById(R.id.covid19AnnouncementTitle)
        covid19MessageText = view.findViewById(R.id.covid19AnnouncementMessage)
        covid19CloseButton = view.findViewById(R.id.covid19AnnouncementClose)
        banner = view.findViewById<GPBanner>(R.id.banner).apply {
            // Posting waits until the banner has been laid out, so height is its measured value;
            // the assignment fires bannerHeightDelegate.
            post {
                this@VendorsHeaderViewHolder.bannerHeight = height
            }
        }

        overlayContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clearOrHideSearch()
            }
        })
        changeRegionLabel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onChangeRegionClicked()
            }
        })
        changeCategoryLabel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onChangeCategoryClicked()
            }
        })
    }

    /**
     * Collapsed, the title gets a space and the action phrase, which is clickable, not underlined,
     * shown at 80% size, and expands the notice. Expanded, the plain title shows along with the
     * message. Example: a 20-character title and a 9-character phrase give 30 characters, with
     * both spans covering 21..30.
     */
    fun bindCovidAnnouncement(expanded: Boolean) {
        // Needs the title view, because the assertion throws without it. Called from
        // bindResultsCount, that throw lands in its catch, which skips the steps after this call.
        val fullText = covid19TitleText!!.context.getString(R.string.covid19_announcement_title)
        val text = SpannableStringBuilder(fullText)
        if (!expanded) {
            val phraseText = MainApplication.context.getString(R.string.covid19_announcement_action)
            text.append(" ").append(phraseText)
            text.setSpan(
                object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        bindCovidAnnouncement(true)
                    }
                },
                text.length - phraseText.length,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.setSpan(
                RelativeSizeSpan(.8f),
                text.length - phraseText.length,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        covid19TitleText?.text = text
        covid19MessageText?.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    /**
     * Posting defers showDropDown until after the current click or focus event has been handled;
     * nothing happens for other views or when the box lacks focus.
     */
    private fun View.showDropDownIfFocused() {
        if (this is InstantAutoComplete && hasFocus()) {
            post {
                showDropDown()
            }
        }
    }

    private fun clearSearchText() {
        nearToAutoComplete?.setText("")
    }

    override fun isSearchFocused(): Boolean = nearToAutoComplete?.hasFocus() ?: false

    /**
     * Each step is null-safe; any exception is printed and ignored.
     */
    override fun hideSearch() {
        try {
            nearToAutoComplete?.apply {
                clearFocus()
                dismissDropDown()
            }
            overlayContainer?.gone()
            cityLoadingBar?.gone()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Same as hideSearch; the text is left in place.
     */
    override fun collapseSearch() {
        hideSearch()
    }

    /**
     * Uses the computed height, which already leaves out the banner's height (bannerHeightPx), so a
     * hidden banner gives the list more room, not none.
     */
    override fun setDropDownHeight(bannerHeight: Int) {
        val computedDropDownHeight: Int = computeDropDownHeight()
        nearToAutoComplete?.apply {
            dropDownHeight = computedDropDownHeight
        }
    }

    /**
     * A first tap on the overlay empties the box, which also fires the watcher; a tap while the
     * text is already empty closes the search.
     */
    override fun clearOrHideSearch() {
        val text: CharSequence? = nearToAutoComplete?.text
        if (text == null || text.isEmpty()) { // Hide
            hideSearch()
        } else { // Clear
            clearSearchText()
        }
    }

    private inner class SearchTextWatcher : TextWatcher {

        private fun handleSearchText(text: CharSequence?) {
            // Programmatic changes (flagged by userTyping) and filtered states consume the flag
            // and only switch to the empty state with favourites hidden.
            if (userTyping || vendorsPresenter.isFiltered()) {
                userTyping = false
                vendorsPresenter.setEmptyState(true)
                vendorsPresenter.setFavouriteVisible(false)
                return
            }
            // Without a category, empty text shows the overlay only when vendors exist, and
            // non-empty text searches only if it differs from the text before the last edit. With
            // a category, a search runs only when a banner exists.
            if (vendorsPresenter.getCategoryName().isNullOrEmpty()) {
                if (text?.isEmpty() == true) {
                    overlayContainer?.let { overlayContainer ->
                        (
                                if (vendorsPresenter.hasVendors()) {
                                    overlayContainer.visible()
                                } else {
                                    overlayContainer.gone()
                                }
                                )
                    }
                    cityLoadingBar?.gone()
                } else if (lastSearchText != text.toString()) {
                    searchCity(text)
                }
            } else {
                if (vendorsPresenter.hasBanner()) {
                    searchCity(text)
                } else {
                    vendorsPresenter.setEmptyState(true)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            lastSearchText = s.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Debounce: only the last change within 50 ms reaches handleSearchText. For example,
            // three letters typed 20 ms apart run it once, 50 ms after the third.
            pendingSearch?.apply { handler.removeCallbacks(this) }
            pendingSearch = Runnable { handleSearchText(s) }
            handler.postDelayed(pendingSearch!!, 50)
        }

        override fun afterTextChanged(s: Editable) {
            // Empty
        }
    }

    companion object {

        /**
         * The group id is appended to this prefix, so each group has its own close flag.
         */
        private const val VENDORS_BANNER_CLOSE_PREFIX = "vendorsBannerClose_"
        /**
         * Holds the time of the last close in epoch milliseconds.
         */
        private const val COVID19_LAST_SHOWN_TIMESTAMP = "covid19LastShownTimestamp"
    }
}
