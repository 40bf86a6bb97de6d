/*
 * Shows a special offer as a bottom sheet that lists its offers and lets the user confirm a
 * selection, check all offers, or close. The offer and the home screen view model come in through
 * newInstance; onCreate also reads an offer from arguments when they are present. Clicks go to a
 * fragment-scoped SpecialOffersViewModel, and the fragment observes its dismiss and selection
 * events. A selection is converted to Int ids and written to an activity-shared BaseMvvmViewModel,
 * after which the dialog closes and the home screen view model shows a refresh indicator. The
 * binding exists only between onCreateView and onDestroyView.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.specialoffers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.dialog.specialoffers.SpecialOffersViewModel
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.StyleResources
import net.wellavik.planner.multi.home.databinding.HomeContentBinding as BottomSheetSpecialOfferBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.specialoffers.SpecialOffersAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpecialOfferDialogFragmentV2 : BottomSheetDialogFragment() {

    private var specialOffer: SpecialOffer? = null

    /**
     * Assigned only in newInstance; if an observer fires before it is set, accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hscVM: HomeScreenViewModel

    private var binding: BottomSheetSpecialOfferBinding? = null

    private val specialOfferArgKey = "special_offer"

    /**
     * Scoped to this fragment, unlike the activity-shared view model below.
     */
    private val hscViewModelLazy: SpecialOffersViewModel by viewModel()

    private val mvvmViewModelLazy: BaseMvvmViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to newInstance, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(0, StyleResources.dialogTheme)
        // newInstance sets no arguments, so specialOffer normally keeps the value assigned there;
        // an offer from arguments only replaces it when one is found.
        arguments?.let {
            val offer = it.getParcelable<SpecialOffer?>(specialOfferArgKey)
            offer?.let { specialOffer -> this.specialOffer = specialOffer }
        }
        // The observers use the fragment rather than its view as lifecycle owner, so they are
        // registered once per fragment and survive view recreation.
        observeViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetSpecialOfferBinding.inflate(inflater, container, false)
        // The assertion cannot fail, because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Clearing the binding drops the references to the destroyed views while the fragment
        // itself may stay alive.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupContent(it) }
    }

    private fun observeViewModels() {
        hscViewModelLazy.dismissEvent.observe(
            this,
            Observer { event ->
                event.consume {
                    hscVM.markSpecialOfferShown()
                    dismiss()
                }
            }
        )

        hscViewModelLazy.selectedOfferIdsEvent.observe(
            this,
            Observer { event ->
                event.consume {
                    // Setting value requires the main thread, which is where these observers run.
                    mvvmViewModelLazy.selectedOfferIds.value = Event(it.map { id -> id.toInt() })
                    dismiss()
                    hscVM.showRefreshIndicator()
                }
            }
        )
    }

    private fun setupContent(binding: BottomSheetSpecialOfferBinding) {
        // Adapter
        specialOffer?.let { data ->
            val adapter = SpecialOffersAdapter(data.offers.toMutableList())

            // Layout manager
            val layoutManager = LinearLayoutManager(activity)

            // Apply
            with(binding.recyclerView) {
                setHasFixedSize(true)
                this.layoutManager = layoutManager
                this.adapter = adapter
            }

            binding.actionButton.setSafeOnClickListener {
                val selectedOffers = arrayListOf<Offer>()
                // checked is read from the fragment's offers; the adapter holds a new list but the
                // same Offer objects, so changes made to those objects show up here.
                specialOffer?.offers?.forEach { offer ->
                    if (offer.checked) {
                        selectedOffers.add(offer)
                    } else {
                        if (selectedOffers.contains(offer)) selectedOffers.remove(offer)
                    }
                }
                // The selection is stored before confirmSelection is called, so the view model
                // acts on the current choice.
                hscViewModelLazy.selectedOffers.value = selectedOffers
                hscViewModelLazy.confirmSelection()
            }
            binding.imageView.setSafeOnClickListener { hscViewModelLazy.onCloseClicked() }
            binding.footerView.setSafeOnClickListener {
                adapter.checkAll()
                // notifyDataSetChanged rebinds every row, so the display shows whatever checkAll
                // changed.
                adapter.notifyDataSetChanged()
            }
        }

        // Both callbacks close the dialog, so collapsing the sheet dismisses it the same way the
        // other callback does.
        this.prepareBottomSheet(binding.root, onCollapsed = { dismiss() }) { dismiss() }
    }

    companion object {
        private val TAG = SpecialOfferDialogFragmentV2::class.java.simpleName

        /**
         * Use this factory method to create a new instance of
         * [SpecialOfferDialogFragmentV2].
         *
         * @param specialOffer The special offer
         *
         * @return A new instance of fragment [SpecialOfferDialogFragmentV2].
         */
        fun newInstance(
            specialOffer: SpecialOffer,
            viewModel: HomeScreenViewModel
        ): SpecialOfferDialogFragmentV2 {
            val fragment = SpecialOfferDialogFragmentV2()

            fragment.specialOffer = specialOffer
            fragment.hscVM = viewModel

            return fragment
        }
    }
}
