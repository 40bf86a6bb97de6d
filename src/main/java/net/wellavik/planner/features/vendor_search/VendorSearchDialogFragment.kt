/*
 * Shows a full-width dialog for searching vendors in one category and links a text field, a vendor
 * list and several buttons to a Koin-provided view model. The caller builds it through create,
 * which stores resource ids, flags and callbacks in fields. onViewCreated then passes the flags
 * and three of the callbacks to the view model, while onVendorSelected is read only when an
 * adapter item is clicked. Input flows out as view model calls and textSubject emissions, and
 * LiveData observers registered in onCreate push state back into the binding. Views and click
 * listeners are wired once, on the first onStart, after the binding exists.
 */
package net.wellavik.planner.features.vendor_search

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import net.wellavik.libraries.accessibility.extensions.isTalkbackEnabled
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.features.vendor_search.adapter.VendorSearchAdapter
import net.wellavik.planner.features.vendor_search.databinding.DialogFragmentVendorSearchBinding
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.features.vendor_search.viewmodel.VendorSearchViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VendorSearchDialogFragment :
    DialogFragment(),
    AccessibilityAware {

    /**
     * Lazy injection, so getString first runs when setupRecyclerView or the vendorsLive observer
     * touches the adapter; both label ids must be valid string resources by then, as a zero id
     * would make getString throw.
     */
    private val vendorAdapter: VendorSearchAdapter by inject { parametersOf(getString(firstLabelRes), getString(secondLabelRes)) }
    /**
     * Also lazy and first resolved in observeViewModel during onCreate, so isSearchEnabled must
     * already be set at that point, which create guarantees by assigning it before the fragment is
     * shown.
     */
    private val viewModel: VendorSearchViewModel by viewModel<VendorSearchViewModel> { parametersOf(isSearchEnabled) }

    companion object {

        /**
         * Defaults differ from the field defaults: create passes isEditable = true while the field
         * starts false, so create(category, t, s, a, b) yields an editable dialog but a bare
         * constructor call does not. Null callbacks are allowed and simply never fire.
         */
        fun create(
            vendorSearchCategory: VendorSearchCategory,
            titleRes: Int,
            subtitleRes: Int,
            firstLabelRes: Int,
            secondLabelRes: Int,
            isCompact: Boolean = true,
            isEditable: Boolean = true,
            isSearchEnabled: Boolean = false,
            onQueryChanged: ((String) -> Unit)? = null,
            onFilterChanged: ((String) -> Unit)? = null,
            onPairSelected: ((String, String) -> Unit)? = null,
            onVendorSelected: ((SearchVendorItem) -> Unit)? = null,
        ): VendorSearchDialogFragment {
            return VendorSearchDialogFragment().apply {
                this.vendorSearchCategory = vendorSearchCategory
                this.titleRes = titleRes
                this.subtitleRes = subtitleRes
                this.firstLabelRes = firstLabelRes
                this.secondLabelRes = secondLabelRes
                this.isCompact = isCompact
                this.isEditable = isEditable
                this.isSearchEnabled = isSearchEnabled
                this.setOnQueryChanged(onQueryChanged)
                this.setOnFilterChanged(onFilterChanged)
                this.setOnPairSelected(onPairSelected)
                this.setOnVendorSelected(onVendorSelected)
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; observers use the fragment, not the
     * view, as lifecycle owner, so they can run while this is null, hence every access is
     * null-safe.
     */
    private var binding: DialogFragmentVendorSearchBinding? = null
    /**
     * Optional: onViewCreated checks isInitialized and leaves the view model's own category
     * untouched when create was not used.
     */
    private lateinit var vendorSearchCategory: VendorSearchCategory
    private var titleRes: Int = 0
    private var subtitleRes: Int = 0
    private var firstLabelRes: Int = 0
    private var secondLabelRes: Int = 0
    private var isCompact: Boolean = true
    private var isEditable: Boolean = false
    private var isSearchEnabled: Boolean = false
    private var onFilterChanged: ((String) -> Unit)? = null
    private var onQueryChanged: ((String) -> Unit)? = null
    private var onVendorSelected: ((SearchVendorItem) -> Unit)? = null
    private var onPairSelected: ((String, String) -> Unit)? = null
    /**
     * Becomes false on the first onStart and is never reset, so later starts only switch the
     * window animation.
     */
    private var isFirstStart = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A window feature must be requested before content is added, which is why it happens
            // immediately on the freshly created dialog.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    private fun bindCategoryTitle() {
        binding?.tvCategory?.text = getString(VendorSearchStrings.TITLE, viewModel.vendorSearchCategory.name)
    }

    private fun bindHeader() {
        binding?.tvInfo?.setText(VendorSearchStrings.INFO_TEXT)
    }

    private fun bindHeaders() {
        bindHeader()
        bindCategoryTitle()
    }

    /**
     * Registered in onCreate, before any binding exists; the fragment lifecycle keeps these
     * observers alive across view recreation.
     */
    private fun observeViewModel() = with(viewModel) {
        // Each close event is consumed once; the keyboard is hidden from the search field before
        // dismiss so it does not outlive the dialog.
        closeEventLive.observe(this@VendorSearchDialogFragment) { event ->
            event?.consume {
                context?.hideKeyboard(binding?.etVendorSearch)
                dismiss()
            }
        }
        // Clearing the text also fires the TextWatcher, so an empty string reaches textSubject and
        // the clear icon is hidden.
        hireEventLive.observe(this@VendorSearchDialogFragment) { event ->
            event.consume { binding?.etVendorSearch?.setText(null) }
        }
        // Spinner and lens icon are complementary: exactly one of them is visible for any loading
        // value.
        loadingLive.observe(this@VendorSearchDialogFragment) { isLoading ->
            binding?.run {
                vendorLoading.visibleOrGone(isLoading)
                miniLens.visibleOrGone(!isLoading)
                playAccessibilityLoading(isLoading)
            }
        }
        // Only compact dialogs honour the emitted visibility; otherwise the container is forced
        // gone whatever value arrives.
        actionVisibilityLive.observe(this@VendorSearchDialogFragment) { visibility ->
            if (isCompact) {
                binding?.actionContainer?.visibility = visibility
            } else {
                binding?.actionContainer?.gone()
            }
        }
        hiredLive.observe(this@VendorSearchDialogFragment) { isHired ->
            binding?.ivHired?.run {
                // Hired shows the close icon, not hired the search icon.
                setImageResource(if (isHired) VendorSearchIds.ICON_ACTION_CLOSE else VendorSearchIds.ICON_ACTION_SEARCH)
                // The tag mirrors the drawable currently shown
                tag = if (isHired) VendorSearchIds.ICON_ACTION_CLOSE else VendorSearchIds.ICON_ACTION_SEARCH
            }
        }
        selectedNameLive.observe(this@VendorSearchDialogFragment) { selectedName ->
            binding?.run {
                // Setting the text goes through the TextWatcher too; selecting "Acme" pushes
                // "Acme" into textSubject and shows the clear icon.
                etVendorSearch.setText(selectedName)
                btnAdd.text = getString(VendorSearchStrings.HIRED, selectedName)
            }
        }
        hasSelectionLive.observe(this@VendorSearchDialogFragment) { show ->
            binding?.selectionContainer?.visibility = if (show) View.VISIBLE else View.GONE
        }
        vendorsLive.observe(this@VendorSearchDialogFragment) {
            // The adapter reads its items from vendorsLive itself, so a full refresh is all that
            // is needed here.
            vendorAdapter.notifyDataSetChanged()
        }
        clearVisibilityLive.observe(this@VendorSearchDialogFragment) {
            binding?.rvVendors?.visibility = it
        }
    }

    /**
     * These setters only store the listener; onViewCreated copies three of them into the view
     * model, so later changes reach it on the next onViewCreated, while onVendorSelected is read
     * on every click.
     */
    fun setOnPairSelected(listener: ((String, String) -> Unit)?) {
        onPairSelected = listener
    }

    fun setOnFilterChanged(listener: ((String) -> Unit)?) {
        onFilterChanged = listener
    }

    fun setOnVendorSelected(listener: ((SearchVendorItem) -> Unit)?) {
        onVendorSelected = listener
    }

    fun setOnQueryChanged(listener: ((String) -> Unit)?) {
        onQueryChanged = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog builds the dialog, so it belongs here rather
        // than in a later callback.
        setStyle(STYLE_NORMAL, VendorSearchStyles.NORMAL)
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentVendorSearchBinding.inflate(inflater, container, false)
        // binding was assigned on the previous line, so the cast cannot see null.
        return binding?.root as View
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is hidden while the context is still available, before the base class tears
        // the dialog down.
        context?.hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        binding?.let { it.playAccessibilityForm() }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewStateRestored, so this MATCH_PARENT layout replaces the
        // screen-width and WRAP_CONTENT size set there.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Views are set up only on the first start; later starts just switch the window animation
        if (isFirstStart) {
            isFirstStart = false
            dialog?.window?.setWindowAnimations(VendorSearchStyles.START_ANIM)
            bindHeaders()
            binding?.run {
                setupRecyclerView(binding = this)
                setupClickListeners(binding = this)
            }
        } else {
            dialog?.window?.setWindowAnimations(VendorSearchStyles.RESUME_ANIM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            tvTitle.setText(titleRes)
            tvSubtitle.setText(subtitleRes)
            context?.let {
                // With TalkBack on, the keyboard is not forced open, leaving focus under the
                // screen reader's control.
                if (!it.isTalkbackEnabled()) it.showKeyboard(etVendorSearch)
                it.hideKeyboardWhenTapOutside(root)
            }
            setupAccessibility()
        }
        if (this::vendorSearchCategory.isInitialized) {
            viewModel.vendorSearchCategory = vendorSearchCategory
        }
        // The fragment's names map to different view model names: onQueryChanged becomes
        // categoryUrlListener, onFilterChanged addedUrlListener and onPairSelected searchListener.
        viewModel.canSelect = isEditable
        viewModel.categoryUrlListener = onQueryChanged
        viewModel.addedUrlListener = onFilterChanged
        viewModel.searchListener = onPairSelected
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Uses the full display width in pixels, for example 1080 on a 1080-pixel-wide screen,
        // with the height wrapped to the content.
        val width = resources.displayMetrics.widthPixels
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun setupRecyclerView(binding: DialogFragmentVendorSearchBinding): Unit = with(binding) {
        vendorAdapter.apply {
            setItems(items = viewModel.vendorsLive)
            // The caller's callback runs before the view model records the selection.
            setOnVendorClick { vendor ->
                onVendorSelected?.invoke(vendor)
                viewModel.selectVendor(vendor)
            }
            setOnSearchClick {
                viewModel.submitSearch()
            }
        }
        rvVendors.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = vendorAdapter
            // Prevents stacking a second divider if setup runs again on the same RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                        // The non-null assertion throws if the divider drawable cannot be
                        // resolved.
                        setDrawable(context.drawable(resId = VendorSearchIds.DIVIDER_DRAWABLE)!!)
                    },
                )
            }
            hideKeyboardOnScroll(view = etVendorSearch)
        }
    }

    private fun setupClickListeners(binding: DialogFragmentVendorSearchBinding) = with(binding) {
        btnClose.setOnClickListener { viewModel.closeSearch() }
        tvCategory.setOnClickListener { viewModel.openCategoryUrl() }
        btnAdd.setOnClickListener { viewModel.hireSelectedVendor() }
        ivHired.setOnClickListener { viewModel.toggleHired() }
        btnHired.setOnClickListener { viewModel.toggleHired() }
        // ivInputX is the icon shown only while the field has text; tapping it asks the view model
        // to close rather than clearing the text directly.
        ivInputX.setOnClickListener { viewModel.requestClose() }
        etVendorSearch.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Every edit sends the field's whole current text, not the changed range, so
                    // the view model always sees the complete query.
                    viewModel.textSubject.onNext(
                        sequence.toString(),
                    )
                    // The clear icon is shown only while the field holds at least one character.
                    ivInputX.visibleOrGone(!sequence.isNullOrEmpty())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            },
        )
    }
}
