/*
 * Hosts the city search as a full-screen dialog. Typed text goes to CitySearchViewModel.search,
 * the view model's State is drawn by render, and CitiesAdapter rows report taps that end the
 * dialog. The binding exists only between onCreateView and onDestroyView, so render and the
 * listeners reach the views through a nullable field.
 */
package net.wellavik.planner.features.city_search

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import mx.com.wellavik.launcher.R
import net.wellavik.planner.features.city_search.adapter.CitiesAdapter
import net.wellavik.planner.features.city_search.databinding.CitySearchBinding
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.features.city_search.viewmodel.CitySearchViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Finds a city of one country by name: the list follows what the user types, and tapping a city
 * reports it and closes the dialog. The callbacks are fields set by [launch], so a dialog
 * recreated by the system reports nothing.
 */
class CitySearchDialog : DialogFragment() {

    private val viewModel: CitySearchViewModel by viewModel()

    private var binding: CitySearchBinding? = null
    /**
     * Stays empty until launch sets it; search sends whatever is held here as the country.
     */
    private var countryId: String = ""
    private var onCityClick: ((City) -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    /**
     * Reports the city before dismissing, so onCityClick runs ahead of the onDismiss callback.
     */
    private val adapter = CitiesAdapter { city ->
        onCityClick?.invoke(city)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Keeps the binding so that onViewCreated and render can reach the views.
        return CitySearchBinding.inflate(inflater, container, false)
            .also { binding = it }
            .rootView
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to the whole screen and lets the keyboard resize it, so the list
        // stays visible above the keyboard.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            resultsList.layoutManager = LinearLayoutManager(view.context)
            resultsList.adapter = adapter
            // Every text change starts a new search, and the view model drops the previous
            // request, so fast typing yields only the last answer.
            searchInput.doAfterTextChanged { viewModel.search(countryId, it?.toString().orEmpty()) }
            primaryButton.setOnClickListener { dismiss() }
            // The retry button is visible only in the Error state (see render) and reruns the last
            // query.
            secondaryButton.setOnClickListener { viewModel.retry() }
            searchInput.requestFocus()
        }
        // Observed with the view's lifecycle, so render stops after onDestroyView. The observer
        // also gets the current state at once, which is Idle on first open.
        viewModel.state.observe(viewLifecycleOwner, ::render)
    }

    override fun onDestroyView() {
        // Cleared so the destroyed views aren't held; render then returns early.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close: a row tap, the close button or the back press.
        onDismiss?.invoke()
    }

    private fun render(state: CitySearchViewModel.State) {
        // A state delivered while there is no view is dropped.
        val binding = binding ?: return
        // Shows at most one of loading, list and empty view per state; Idle shows none of them.
        // The adapter is emptied for every state but Results.
        binding.loadingIndicator.isVisible = state is CitySearchViewModel.State.Loading
        binding.resultsList.isVisible = state is CitySearchViewModel.State.Results
        binding.emptyView.isVisible = state is CitySearchViewModel.State.Empty
        binding.secondaryButton.isVisible = state is CitySearchViewModel.State.Error
        adapter.submit((state as? CitySearchViewModel.State.Results)?.cities.orEmpty())
        // Idle shows the hint and Error the error text. Empty puts the query into the no-results
        // text, so "xyz" gives that text with xyz. Loading and Results set null.
        binding.messageText.text = when (state) {
            is CitySearchViewModel.State.Idle -> getString(R.string.city_search_hint)
            is CitySearchViewModel.State.Empty -> getString(R.string.city_search_no_results, state.query)
            is CitySearchViewModel.State.Error -> getString(R.string.city_search_error)
            else -> null
        }
        // A null text reads back as empty, so the message is hidden for Loading and Results.
        binding.messageText.isVisible = binding.messageText.text.isNotEmpty()
    }

    companion object {
        /**
         * A dialog that searches the cities of [countryId]; [onCityClick] gets the tapped city and
         * [onDismiss] runs whenever the dialog closes.
         */
        fun launch(
            countryId: String,
            onCityClick: (City) -> Unit,
            onDismiss: (() -> Unit)? = null,
        ): CitySearchDialog = CitySearchDialog().apply {
            // Set on the new instance before it is shown. A dialog the system recreates keeps the
            // defaults: an empty country and no callbacks.
            this.countryId = countryId
            this.onCityClick = onCityClick
            this.onDismiss = onDismiss
        }
    }
}
