/*
 * Shows a full-screen, searchable vendor list whose behaviour follows the Origin it was opened
 * from. Factory.create sets the home screen view model, a lifecycle owner and the origin as plain
 * fields, and onCreate dismisses at once when the home screen view model is unset. Otherwise
 * onCreate hands that view model and the origin to this dialog's view model, clears the shared
 * selected vendor, registers observers and loads vendors. Vendor clicks travel from this view
 * model to the parent view model's vendorSelectedEvent, and a close event from the home screen
 * state hides the keyboard and dismisses.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.presentation.AttrIds
import net.wellavik.launcher.presentation.BindingKeys
import net.wellavik.launcher.presentation.DialogResources
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmFragment
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.lib_events.model.Event
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Full-screen dialog with a searchable list of vendors.
 *
 * Its behaviour depends on the [Origin] it was opened from.
 */
class VendorSearchDialog : BaseMvvmFragment<VendorSearchViewModel>() {

    /*
    Activity-scoped view model shared with the host screen
     */
    val parentViewModel: BaseMvvmViewModel by sharedViewModel()

    //Utils
    private val utils: SoftInputController by inject()


    /**
     * Set only by create; copied into the view model's state in onCreate, so it stays null if the
     * dialog was built another way.
     */
    private var behavior: Origin? = null

    override val viewModel: VendorSearchViewModel by viewModel()

    /**
     * Created lazily by findViewCached and cleared in onDestroyView, so views from an old
     * hierarchy are not returned.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override val layoutId = LayoutIds.dialogVendorSearch
    override fun clearViewCache() {
        viewCache?.clear()
    }


    /**
     * hscVM is lateinit, so calling this before create has set it throws
     * UninitializedPropertyAccessException.
     */
    override fun getViewModelProviders(): Map<Int, ViewModel> {
        return mapOf(
            BindingKeys.viewModel to viewModel,
            BindingKeys.parentViewModel to parentViewModel,
            BindingKeys.hscVM to hscVM
        )
    }

    /*
    Finds a view of the fragment by id, caching the result
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view = viewCache!![id]
        // A failed lookup caches null, so the next call searches the view again instead of
        // trusting the miss.
        if (view == null) {
            // Without a view nothing is cached and null is returned.
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    /**
     * Observing viewModels emitters
     */
    private fun observeViewModels() {

        // Closing the dialog
        hscVM.state.closeVendorSearchEvent.observe(this, Observer { event ->
            event?.consume {
                context?.apply {
                    // The keyboard is hidden first, while the edit text can still be found.
                    hideKeyboard(findViewCached(ViewIds.etVendorSearch) as EditText? )
                }
                dismiss()
            }
        })

        // Forwarding vendor click events to the parent view model
        viewModel.vendorClickEvent.observe(this, Observer {
            it?.let {
                it.consume {
                    // The consumed vendor is wrapped in a new Event for the parent's observers.
                    parentViewModel.vendorSelectedEvent.value = Event(it)
                }
            }
        })

        // Observing live event to clear edit text view
        viewModel.clearSearchEvent.observe(this, Observer { event ->
            event?.let {
                it.consume {
                    (findViewCached(ViewIds.etVendorSearch) as EditText).text = null
                }
            }
        })

    }

    lateinit var hscVM : HomeScreenViewModel

    /**
     * Lifecycle the adapter observes its items with; it comes from the caller, not from this
     * fragment.
     */
    lateinit var owner : LifecycleOwner




    /**
     * Feature from which the dialog was opened.
     */
    enum class  Origin{
        FROM_HOME,
        FROM_EDIT_PROFILE,
        FROM_SUMMARY_PROFILE;

        /** The same origins under the names the search's view model acts on. */
        companion object {
            /** From the home's vendor team: the vendor found is added to the team. */
            val ADD_VENDOR = FROM_HOME

            /** From the edit profile's venue: the vendor found becomes the venue. */
            val VENDOR_MANAGEMENT = FROM_EDIT_PROFILE

            /** From the couple's summary: the vendor found is handed back. */
            val SEARCH_VENDOR = FROM_SUMMARY_PROFILE
        }
    }

    /**
     * Returns null when the list view is not found; called only on the first onStart.
     */
    private fun setupRecyclerView() : RecyclerView? {
        return (findViewCached(ViewIds.rvVendorSearch) as RecyclerView?)?.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = VendorSearchAdapter(viewModel.getVendorItems(), viewModel).apply {
                    observe(owner)
                }
                // Skips adding the divider when one already exists, so the list never ends up with
                // two dividers.
                if(itemDecorationCount==0){
                    val itemHorizontalDecoration =
                        DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                    itemHorizontalDecoration.setDrawable(
                        context.drawable(AttrIds.listDivider)!!
                    )
                    addItemDecoration(itemHorizontalDecoration)
                }

                this.hideKeyboardOnScroll(
                    findViewCached(ViewIds.etVendorSearch) as EditText?
                )

            }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate, before the dialog and its window are created.
        setStyle(DialogFragment.STYLE_NORMAL, DialogResources.vendorSearchDialogStyle)
        if(::hscVM.isInitialized){
            viewModel.setHscViewModel(hscVM)

            // Resets the shared selected vendor before this search starts.
            viewModel.getHscViewModel().state.selectedVendor.value = null

            /*
            Setting up behaviour from parent
            */
            viewModel.getState().value = behavior


            //Observing live data events
            observeViewModels()


           // Loading runs after the observers are registered.
           viewModel.loadVendors()
        }else{
            // Reached when the fragment was not built through create.
            dismiss()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the home screen state that the dialog is no longer shown.
        hscVM.state.setDialogShown(false)
    }

    /**
     * Separates the first onStart from later ones, so the list is set up once and the enter and
     * return animations are chosen correctly.
     */
    private var isFirstStart = true

    override fun onStart() {
        super.onStart()

        // Make the dialog fill the screen
        val dialog: Dialog? = this.dialog
        // Runs on every start, once the dialog window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

        if(isFirstStart){
            isFirstStart = false
            dialog?.window?.setWindowAnimations(DialogResources.enterAnimation)
            setupRecyclerView()
        }else {
            dialog?.window?.setWindowAnimations(DialogResources.returnAnimation)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.apply {
            // The cast is non-null, so a layout without this edit text throws here.
            showKeyboard(findViewCached(ViewIds.etVendorSearch) as EditText)
        }

        activity?.apply {
            // Installs the keyboard dismiss listeners on the root layout of the dialog.
            utils.installKeyboardDismissListeners(this, findViewCached(ViewIds.root_layout) as ConstraintLayout)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object Factory {
         /**
          * Values are stored as fields rather than arguments, so they exist only on this instance.
          */
         fun create(hscVM : HomeScreenViewModel, owner: LifecycleOwner, behavior: VendorSearchDialog.Origin) : VendorSearchDialog {
            return VendorSearchDialog().apply {
                this.hscVM = hscVM
                this.owner = owner
                this.behavior = behavior
            }
        }
    }
}
