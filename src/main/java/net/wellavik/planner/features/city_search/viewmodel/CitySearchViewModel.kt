/*
 * Holds the search state as LiveData. search records the query, cancels the running request, then
 * goes Idle for blank text, or Loading followed by Results, Empty or Error. The work and result
 * schedulers are constructor parameters, so tests can swap them; by default results arrive on the
 * main thread.
 */
package net.wellavik.planner.features.city_search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.planner.features.city_search.data.CitySearchRepository
import net.wellavik.planner.features.city_search.models.City

/**
 * Searches the cities of one country as the user types. Only the answer to the latest query is
 * shown: a new query drops the request of the previous one.
 */
class CitySearchViewModel(
    private val repository: CitySearchRepository,
    private val workScheduler: Scheduler = Schedulers.io(),
    private val resultScheduler: Scheduler = AndroidSchedulers.mainThread()
) : ViewModel() {

    /**
     * Loading covers a running request. Results carries a non-empty list, Empty the trimmed query
     * that found nothing, and Error the failure.
     */
    sealed class State {
        /** No query yet (or a blank one). */
        object Idle : State()
        object Loading : State()
        class Results(val cities: List<City>) : State()
        class Empty(val query: String) : State()
        class Error(val error: Throwable) : State()
    }

    private val stateLiveData = MutableLiveData<State>(State.Idle)
    val state: LiveData<State> = stateLiveData

    /**
     * Only the latest request; disposed on each new search and in onCleared.
     */
    private var request: Disposable? = null
    private var lastCountryId = ""
    private var lastQuery = ""

    fun search(countryId: String, query: String) {
        // Stored untrimmed before the blank check, so retrying a blank query goes back to Idle.
        lastCountryId = countryId
        lastQuery = query
        request?.dispose()
        // The trimmed text is both sent and shown: "  Lima " searches for "Lima".
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            stateLiveData.value = State.Idle
            return
        }
        stateLiveData.value = State.Loading
        // Work runs on workScheduler and state is written on resultScheduler. Setting a LiveData
        // value needs the main thread, which the default scheduler gives.
        request = repository.searchCities(countryId, trimmed)
            .subscribeOn(workScheduler)
            .observeOn(resultScheduler)
            .subscribe({ result ->
                stateLiveData.value = when (result) {
                    is Success -> if (result.value.isEmpty()) State.Empty(trimmed) else State.Results(result.value)
                    is Failure -> State.Error(result.error)
                }
            }, { error ->
                stateLiveData.value = State.Error(error)
            })
    }

    /**
     * Runs the last query again, e.g. after an error.
     */
    fun retry() = search(lastCountryId, lastQuery)

    override fun onCleared() {
        // Stops a pending answer from writing state after the screen is gone.
        request?.dispose()
        super.onCleared()
    }
}
