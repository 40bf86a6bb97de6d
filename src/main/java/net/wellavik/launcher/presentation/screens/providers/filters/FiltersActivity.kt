/*
 * Shows provider filter groups plus a vendor search panel, and returns the user's choice to the
 * calling activity as a result. onCreate inflates the binding and stores the overlay layers,
 * builds a FiltersPresenter, wires the views, passes the groupId and sectorId extras to the
 * presenter and then starts the filter fetch. The presenter answers through the FiltersView
 * callbacks (setFilterGroups, setVendors, showLoading, showError and so on). Typing in the vendor
 * search is debounced on a main-looper Handler before presenter.loadVendorsByName runs. Picking a
 * filter or a vendor sets RESULT_OK with action "native_filter" or "native_detail" and finishes
 * the activity.
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout

import mx.com.wellavik.launcher.R

import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.entities.ProvidersFilter
import net.wellavik.launcher.databinding.ActivityFiltersBinding
import net.wellavik.launcher.presentation.screens.providers.commons.model.FilterGroup
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.adapter.FilterGroupsAdapter
import net.wellavik.launcher.presentation.screens.providers.filters.adapter.VendorsAdapter
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.setLocale
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView

import org.koin.android.ext.android.inject

class FiltersActivity : AppCompatActivity(), FiltersPresenter.FiltersView {

    /**
     * Null until the first showLoading call creates it; later calls reuse the same view.
     */
    var viewLoading: View? = null
    private var binding: ActivityFiltersBinding? = null
    /**
     * Assigned in createPresenter during onCreate, and the lazy connectionErrorView reads it, so
     * that view must not be touched before then.
     */
    private lateinit var presenter: FiltersPresenter
    private var rootLayout: ViewGroup? = null
    /**
     * Set by setLayers; if it were null, the loading and error views would still be created but
     * never attached, because of the safe calls.
     */
    private var overviewsLayer: FrameLayout? = null

    private val trackingUtils: TrackingService by inject()

    /**
     * Created on first use by showError or hideLoading; it needs presenter and overviewsLayer set
     * already, which onCreate does before the fetch starts, and it fills the whole overlay layer.
     */
    private val connectionErrorView: ConnectionErrorView by lazy {
        ConnectionErrorView(this)
            .apply {
                setup(presenter, this@FiltersActivity)
                overviewsLayer?.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
    }

    /**
     * Last search posted to handler, kept so the next keystroke can cancel it before it runs.
     */
    var pendingSearch: Runnable? = null
    /**
     * Bound to the main looper, so debounced searches run on the UI thread and can change views
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun setLayers(rootLayout: ViewGroup, overviewsLayer: FrameLayout){
        this.rootLayout = rootLayout
        this.overviewsLayer = overviewsLayer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding and layers are set first because every later setup step reads binding, and
        // the overlay views attach to overviewsLayer.
        binding = ActivityFiltersBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setLayers(it.root, it.overviewsLayer)
        }
        setupContainerClick()
        createPresenter()
        setupViews()
        // Runs before fetchFilters, so the preselection from the launch extras reaches the
        // presenter before the filter request starts; setFilterGroups later reads
        // presenter.groupId.
        loadFromIntent()
        presenter.fetchFilters(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each onCreate builds a new presenter, so every destroy, including one from a
        // configuration change, detaches the current one.
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    private fun createPresenter() {
        presenter = FiltersPresenter(this, trackingUtils)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        setupRecyclerViews()
        setupSearch()
        setupToolbar()
        setupTabs()
    }

    private fun setupTabs() {
        binding?.apply {
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Position 1 is the vendor tab; selecting it opens the vendor panel and raises
                    // the keyboard, while going back to tab 0 is done by resetVendorSearch or
                    // hideVendorsPanel, not here.
                    if (tab.position == 1) {
                        activityFilterContainerVendors.visible()
                        showKeyboard(activityFilterEtVendorSearch)
                    }
                }
            })
        }
    }

    /**
    Subscribe to vendor search text view
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSearch() {
        binding?.apply {
            ivSearch.visible()
            vendorLoading.gone()
            // Tints the spinner with the primary color; SRC_IN keeps the drawable's own shape and
            // alpha.
            vendorLoading.indeterminateDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    MainApplication.context.color(R.color.color_primary),
                    BlendModeCompat.SRC_IN
                )
            )

            // IME Done only hides the keyboard and returns true to consume the action; other
            // actions return false and keep default handling.
            activityFilterEtVendorSearch.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        hideKeyboard()
                        true
                    }
                    else -> false
                }
            }

            activityFilterEtVendorSearch.onBackPressedWhenKeyboardIsShown = {
                hideKeyboard()
            }

            activityFilterEtVendorSearch.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    // Debounce: each edit cancels the pending search and posts a new one 50 ms
                    // later; typing "a" then "b" within 50 ms removes the "a" runnable, so only
                    // one search runs.
                    override fun afterTextChanged(text: Editable) {
                        pendingSearch?.let { handler.removeCallbacks(it) }
                        val runnable =  SearchRunnable(text)
                        handler.postDelayed(runnable, 50)
                        pendingSearch = runnable
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }

                    inner class SearchRunnable(private val text: CharSequence): Runnable {
                        override fun run() {
                            searchVendors(text)
                        }
                    }

                    // Swaps the search icon for the spinner; setVendors swaps them back when
                    // results arrive.
                    private fun searchVendors(term: CharSequence) {
                        binding?.apply {
                            ivSearch.gone()
                            vendorLoading.visible()
                        }
                        presenter.loadVendorsByName(term.toString())
                    }
                }
            )

            // Enter key-up events are consumed here, while key-down events return false and go on
            // to default handling.
            binding?.activityFilterEtVendorSearch?.setOnKeyListener { v, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        if (event.action == KeyEvent.ACTION_UP) {
                            true
                        } else {
                            false
                        }
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }

    private fun setupRecyclerViews() {
        binding?.apply {
            // This manager's orientation is also used for the vendor list divider below.
            val layoutManager = LinearLayoutManager(this@FiltersActivity)
            activityFilterRvFilters.layoutManager = layoutManager

            val locationsLayoutManager = LinearLayoutManager(this@FiltersActivity)
            activityFilterRvVendors.layoutManager = locationsLayoutManager
            // The divider goes only on the vendor list; the filter list gets no decoration.
            val divider = DividerItemDecoration(this@FiltersActivity, layoutManager.orientation)
            val drawable = this@FiltersActivity.drawable(R.drawable.shape_line_divider)
            drawable?.let {
                divider.setDrawable(it)
            }
            activityFilterRvVendors.addItemDecoration(
                divider
            )

            // Scrolling the vendor results hides the keyboard attached to the search field.
            activityFilterRvVendors.hideKeyboardOnScroll(activityFilterEtVendorSearch)
        }
    }

    private fun setupToolbar() {
        binding?.apply {

            toolbar.apply {
                title = getString(R.string.filters_page_title)
                setNavigationOnClickListener { finish() }
                // Tapping the toolbar body scrolls the filter list back to its first item.
                setOnClickListener { activityFilterRvFilters.smoothScrollToPosition(0) }
            }

            // The vendor panel's own back arrow closes the panel instead of finishing the
            // activity.
            navigationToolbar.setNavigationOnClickListener {
                resetVendorSearch()
            }
        }
    }

    /**
    Reset and hides the searching vendors container
     */
    private fun resetVendorSearch() {
        binding?.apply {
            hideKeyboard(activityFilterEtVendorSearch)
            // Tab 0 is selected first so the tabs match the hidden panel; the text and the vendor
            // list are then cleared, with clear = true passed to the adapter.
            val tab = tabLayout.getTabAt(0)
            tab?.select()
            activityFilterContainerVendors.gone()
            activityFilterEtVendorSearch.text = null
            setVendors(clear = true, vendors = listOf())
        }
    }

    private fun loadFromIntent() {
        // These are the keys written by Navigator.start, and either extra may be null.
        val groupId = intent.getStringExtra("groupId")
        val sectorId = intent.getStringExtra("sectorId")
        presenter.setSelectedFilter(groupId, sectorId)
    }

    /**
     * A new adapter is built on every call; if presenter.groupId parses to a non-negative Int it
     * is preselected, e.g. "3" calls selectGroup(3) and "-1" is skipped. A non-numeric id throws
     * NumberFormatException, which is printed and swallowed after the adapter is already attached.
     */
    override fun setFilterGroups(groups: List<FilterGroup>) {
        try {
            val adapter = FilterGroupsAdapter(presenter, groups)
            binding?.apply {
                activityFilterRvFilters?.let {
                    adapter.notifyDataSetChanged()
                    activityFilterRvFilters.adapter = adapter
                }
            }

            if (!presenter.groupId.isNullOrEmpty()) {
                val groupId = presenter.groupId?.toInt() ?: -1
                if (groupId >= 0) adapter.selectGroup(groupId)
            }
        } catch (exc: Throwable) {
            exc.printStackTrace()
        }
    }

    override fun clearFilterGroups() {
        viewLoading?.gone()
    }

    /**
     * Restores the search icon, hides the spinner and gives the adapter its own copy of the list
     * through toList.
     */
    override fun setVendors(clear: Boolean, vendors: List<Provider.Vendor>) {
        binding?.apply {
            ivSearch.visible()
            vendorLoading.gone()
            activityFilterRvVendors.adapter = VendorsAdapter(presenter, vendors.toList(), clear).apply {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The result uses the same keys as the launch extras, and close_detail is echoed from the
     * launch intent, defaulting to false when it is absent.
     */
    override fun applyFilter(filter: ProvidersFilter) {
        val intent = Intent().apply {
            action = "native_filter"
            putExtra("groupId", filter.groupId)
            putExtra("sectorId", filter.sectorId)
            putExtra("title", filter.name)

            this@FiltersActivity.intent?.extras?.let {
                putExtra("close_detail", it.getBoolean("close_detail", false))
            }
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        // Back first closes an open vendor panel and only leaves the screen when the panel is
        // hidden.
        if (binding?.activityFilterContainerVendors?.isVisible == true) {
            resetVendorSearch()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The toolbar title names the error kind until hideLoading restores the filters title.
     */
    override fun showError(isConnectionError: Boolean, trackingInfo: String) {
        connectionErrorView.showError(isConnectionError, trackingInfo)
        binding?.toolbar?.title = getString(
            if (isConnectionError) R.string.title_action_bar_connectivity else R.string.api_error_connection_title
        )
    }

    /**
     * The loading view is created and attached to the overlay once; every later call just makes it
     * visible again.
     */
    override fun showLoading() {
        if (viewLoading == null) {
            viewLoading = CorporateLoadingView(this).apply {
                overviewsLayer?.addView(this)
            }
        }

        viewLoading?.visible()
    }

    override fun hideLoading() {
        connectionErrorView!!.gone()
        binding?.toolbar?.title = getString(R.string.filters_page_title)
    }

    /**
     * The vendor's url goes back under "detail" with action "native_detail".
     */
    override fun onVendorSelected(vendor: Provider.Vendor) {
        hideKeyboard()
        val intent = Intent().apply { action = "native_detail" }
        intent.putExtra("detail", vendor.url)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun hideKeyboard() {
        binding?.apply {
            activityFilterEtVendorSearch.clearFocus()
            hideKeyboard(activityFilterEtVendorSearch)
        }
    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * Language and country come from string resources and are applied to base before it is passed
     * to super, so the activity starts with that locale.
     */
    override fun attachBaseContext(base: Context) {
        val contextLanguage = base.getString(mx.com.wellavik.launcher.R.string.locale_language)
        val contextCountry = base.getString(mx.com.wellavik.launcher.R.string.locale_country)

        base.setLocale(contextLanguage, contextCountry)

        super.attachBaseContext(base)
    }

    /**
     * Tapping the panel container hides it but keeps the search text and the vendor list, unlike
     * resetVendorSearch.
     */
    private fun setupContainerClick() {

        binding?.apply {
            activityFilterContainerVendors?.setOnClickListener {
                hideVendorsPanel()
            }
        }
    }

    private fun hideVendorsPanel() {

        binding?.apply {
            val tab = tabLayout.getTabAt(0)
            tab?.select()
            activityFilterContainerVendors.gone()
        }
    }

    companion object Navigator {

        /**
         * Launches for a result with request code 11111, which the caller's onActivityResult has
         * to match; closeDetail defaults to false.
         */
        fun start(context: Activity, groupId: String?, sectorId: String?, title: String?, closeDetail: Boolean = false) {
            with(Intent(context, FiltersActivity::class.java)) {
                putExtra("groupId", groupId)
                putExtra("sectorId", sectorId)
                putExtra("title", title)
                putExtra("close_detail", closeDetail)
                context.startActivityForResult(this, 11111)
            }
        }
    }
}
