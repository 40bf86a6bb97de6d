/*
 * Builds the expanded filters screen. Its arguments carry the initial filters, the broad search
 * text and the city, and these are handed to FiltersExpandedViewModel when the view is created.
 * The fragment then observes the view model's LiveData to build or refresh the filters list,
 * toggle the loading view and the apply button, restyle chosen options and fade the location
 * browser panel in and out. A second list shows the view model's options through OptionsAdapter.
 * The hosting activity reads this same view model to turn selections into its result.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.animation.Animator
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeadersLinearLayoutManager
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.BindingKeys
import net.wellavik.launcher.presentation.ColorIds
import net.wellavik.launcher.presentation.DialogResources
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmFragment
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.adapter.FiltersAdapter
import net.wellavik.launcher.presentation.vendors.filters.expanded.adapter.OptionsAdapter
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FiltersExpandedFragment : BaseMvvmFragment<FiltersExpandedViewModel>() {

    /**
     * These getters read the arguments on every access and give null when the arguments are
     * missing or hold another type; the keys match those written by create.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val initialFilters get() = arguments?.getSerializable("query") as? HashMap<String, String>
    private val broadSearch get() = arguments?.getString("broad_search")
    @Suppress("DEPRECATION")
    private val city get() = arguments?.getSerializable("city") as? ProvidersCity

    override val layoutId: Int = LayoutIds.fragmentFiltersExpanded

    /**
     * Both setup steps look up views through requireView, so they run here, once the view exists,
     * and again whenever the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupOptionsList()
    }

    /**
     * A new map is built on each access, binding the fragment-scoped and the shared view model
     * under their binding keys.
     */
    override val viewModelsMap: Map<Int, ViewModel>
        get() = mapOf(
            BindingKeys.viewModel to viewModel,
            BindingKeys.sharedViewModel to sharedViewModel
        )

    /**
     * Koin's viewModel() scopes this view model to the fragment, while sharedViewModel() below
     * takes the one held by the hosting activity.
     */
    override val viewModel: FiltersExpandedViewModel by viewModel()

    val sharedViewModel: BaseMvvmViewModel by sharedViewModel()

    /**
     * Called on each view creation, so the arguments are pushed into the view model again and
     * loadFilters runs again every time the view is recreated.
     */
    private fun setupViewModel(): FiltersExpandedViewModel =
        viewModel.apply {
            setInitialFilters(initialFilters)
            setBroadSearch(broadSearch)
            setCity(city)
            loadFilters()
            getFilters().observeQueue(viewLifecycleOwner, Observer {
                // The first filters emission builds the adapter; later ones only call
                // notifyDataSetChanged, since the adapter keeps the same getFilters() object it
                // was built with.
                if (requireView().findViewById<RecyclerView>(ViewIds.rv_filters).adapter == null) {
                    initFiltersRecycler()
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.rv_filters).adapter?.notifyDataSetChanged()
                }
            })
            // true shows the loading view; false removes it from layout with GONE.
            getLoading().observe(viewLifecycleOwner, Observer {
                requireView().findViewById<CorporateLoadingView>(ViewIds.corporateLoading).visibility =
                    if (it) View.VISIBLE else View.GONE
            })
            // The Triple is (selected, checkbox, option label); null once it was handed on.
            getOptionSelection().observe(viewLifecycleOwner, Observer {
                // Only a non-null triple updates a row.
                it?.let { updateFilterOption(it.first, it.second, it.third) }
            })
            // false fades the panel out; true fades it in and then opens the keyboard on the
            // location field. fadeInBrowser hides the keyboard first, which is why it is shown
            // again here.
            getBrowserVisible().observe(viewLifecycleOwner, Observer {
                when (it) {
                    false -> fadeOutBrowser()
                    true -> {
                        fadeInBrowser()
                        requireView().findViewById<AppCompatAutoCompleteTextView>(ViewIds.locationAutocomplete).context.showKeyboard(
                            requireView().findViewById<AppCompatAutoCompleteTextView>(ViewIds.locationAutocomplete)
                        )
                    }
                }
            })
            // The apply button is shown only while the view model reports true.
            getApplyVisible().observe(viewLifecycleOwner, Observer {
                requireView().findViewById<ConstraintLayout>(ViewIds.apply).visibility =
                    if (it) View.VISIBLE else View.GONE
            })
        }

    /**
     * Restyles one option row: the checkbox mirrors selected, and the label gets the selected or
     * unselected text appearance.
     */
    private fun updateFilterOption(selected: Boolean, checkBox: CheckBox, filterOption: TextView) {
        context?.let { it.hideKeyboard() }
        checkBox.isChecked = selected
        if (selected) {
            TextViewCompat.setTextAppearance(
                filterOption,
                DialogResources.selectedOptionText
            )
        } else {
            TextViewCompat.setTextAppearance(
                filterOption,
                DialogResources.unselectedOptionText
            )
        }
        // Size and colour are set after setTextAppearance because the appearance can replace both,
        // so the label ends up at 17sp in ColorIds.optionText in either state.
        filterOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        context?.apply {
            filterOption.setTextColor(color(ColorIds.optionText))
        }
    }

    private fun initFiltersRecycler(): RecyclerView =
        requireView().findViewById<RecyclerView>(ViewIds.rv_filters).apply {
            // setHasFixedSize tells the RecyclerView that changes to its items do not change its
            // own size.
            setHasFixedSize(true)
            layoutManager = StickyHeadersLinearLayoutManager<FiltersAdapter>(
                activity, RecyclerView.VERTICAL, false
            )
            // The adapter is handed the view model's filters, the view model itself and this
            // fragment; it is created once, and later emissions only refresh it.
            adapter = FiltersAdapter(
                viewModel.getFilters(),
                viewModel,
                this@FiltersExpandedFragment
            )
            hideKeyboardOnScroll()
        }

    /**
     * The options list is built once per view. The fragment is both a constructor argument and the
     * listener of OptionsAdapter, and scrolling the list hides the keyboard opened for the
     * location field.
     */
    private fun setupOptionsList() =
        requireView().findViewById<RecyclerView>(ViewIds.optionsRecycler).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            val optionsAdapter = OptionsAdapter(
                viewModel.getOptions(),
                this@FiltersExpandedFragment,
                viewModel
            )
            optionsAdapter.setListener(this@FiltersExpandedFragment)
            adapter = optionsAdapter
            hideKeyboardOnScroll(requireView().findViewById<AppCompatAutoCompleteTextView>(ViewIds.locationAutocomplete))
        }


    private fun fadeOutBrowser() {
        // Runs only when the panel is fully opaque, so a panel that is already hidden or in the
        // middle of a fade is left alone.
        if (requireView().findViewById<LinearLayout>(ViewIds.vendorsBrowserView).alpha == 1f) {
            context?.let { it.hideKeyboard() }
            requireView().findViewById<LinearLayout>(ViewIds.vendorsBrowserView).alpha = 1f
            requireView().findViewById<LinearLayout>(ViewIds.vendorsBrowserView).animate()
                .alpha(0f)
                .setDuration(150)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        // Set to GONE after the 150 ms fade, so the transparent panel takes no
                        // space and gets no touches.
                        requireView().findViewById<LinearLayout>(ViewIds.vendorsBrowserView).visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationStart(animation: Animator?) {}
                })
        }
    }

    private fun fadeInBrowser() {
        // Runs only when the panel is fully transparent; the 300 ms fade-in is twice as long as
        // the fade-out.
        if (requireView().findViewById<LinearLayout>(ViewIds.vendorsBrowserView).alpha == 0f) {
            context?.let { it.hideKeyboard() }
            requireView().findViewById<LinearLayout>(ViewIds.vendorsBrowserView).alpha = 0f
            requireView().findViewById<LinearLayout>(ViewIds.vendorsBrowserView).animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationStart(animation: Animator?) {
                        // Made VISIBLE when the animation starts, so the panel, which may still be
                        // GONE from fadeOutBrowser, is drawn while alpha rises from 0.
                        requireView().findViewById<LinearLayout>(ViewIds.vendorsBrowserView).visibility = View.VISIBLE
                    }
                })
        }
    }

    companion object {
        /**
         * Values are stored in the fragment's arguments, so a recreated fragment keeps them.
         */
        fun create(
            initialFilters: HashMap<String, String>?,
            broadSearch: String?,
            city: ProvidersCity?
        ): FiltersExpandedFragment =
            FiltersExpandedFragment()
                .apply {
                    // The keys match the getters at the top of the class, and null values are
                    // stored too, so those getters read them back as null.
                    arguments = bundleOf("query" to initialFilters, "broad_search" to broadSearch, "city" to city)
                }
    }
}
