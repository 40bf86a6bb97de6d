/*
 * Loads the budget's expense categories and publishes them as view states for the related-expense
 * screen. loadContent sets Loading and runs the use case on the subscribe scheduler. On the
 * observe scheduler it maps a success into a header of string resources and one category row per
 * category, or wraps a failure in ExpenseErrorState. Subscriptions gather in the shared
 * disposables, which are disposed when the view model is cleared.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.core_domain_task.usecases.expenses.GetExpensesUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge.ExpenseBridgeItem

class ExpenseViewModelProvider(
    private val getExpenses: GetExpensesUseCase,
    private val resources: Resources
) : ViewModel(), AddRelatedExpenseViewModel, RxSubscriber by RxSubscriberImpl() {

    override val state = MutableLiveData<ViewState>()

    override fun loadContent() {
        // Set before the request starts. Each call adds a new subscription, and earlier ones are
        // not cancelled.
        state.value = ViewState.Loading
        // Each domain category's name becomes the row title, and each of its expenses becomes a
        // Budget of id and name. An empty result gives Content with no rows.
        getExpenses.execute().subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            state.value = when (result) {
                is Success -> ViewState.Content(
                    ExpenseStates.ExpenseContentState(
                        ExpenseStates.Header(
                            resources.getString(R.string.related_expense_title),
                            resources.getString(R.string.related_expense_subtitle),
                            resources.getString(R.string.related_expense_new)
                        ),
                        result.value.map { category ->
                            ExpenseBridgeItem(
                                ExpenseList.Category(category.id, category.name, category.expenses.map { ExpenseList.Budget(it.id, it.name) })
                            )
                        }
                    )
                )
                is Failure -> ViewState.Error(ExpenseErrors.ExpenseErrorState(result.error))
            }
        }.addTo(disposables)
    }

    override fun onCleared() {
        // After disposal no pending result writes to state.
        disposables.dispose()
        super.onCleared()
    }
}
