/*
 * Drives a form that adds an expense, publishing each step's outcome as a ViewState on one
 * LiveData. loadData posts Loading and then the categories, selectCategory stores and echoes the
 * choice, and addExpense checks the input before sending. addExpense uses the category chosen
 * last, so selectCategory must come first. Subscriptions run on the schedulers of the delegated
 * RxSubscriber and collect in disposables, which onCleared disposes.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.core_domain_task.usecases.expenses.CreateExpenseUseCase
import net.wellavik.libs.core_domain_task.usecases.expenses.GetExpensesUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseError
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

class AddNewExpenseViewModelImpl(
    private val getExpenses: GetExpensesUseCase,
    private val createExpense: CreateExpenseUseCase
) : ViewModel(), AddNewExpenseViewModel, RxSubscriber by RxSubscriberImpl() {

    private val viewState = MutableLiveData<ViewState>()
    /**
     * Null until selectCategory is called, and null again whenever it is called with null.
     */
    private var category: ExpenseCategory? = null

    override fun getViewState(): LiveData<ViewState> = viewState

    override fun loadData() {
        viewState.value = ViewState.Loading
        // Each loaded entry keeps only its id and name; a failure is wrapped in
        // GenericExpenseError.
        getExpenses.execute().subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            viewState.value = when (result) {
                is Success -> ViewState.Content(result.value.map { ExpenseCategory(it.id, it.name) })
                is Failure -> ViewState.Error(AddNewExpenseError.GenericExpenseError(result.error))
            }
        }.addTo(disposables)
    }

    override fun selectCategory(category: ExpenseCategory?) {
        this.category = category
        viewState.value = ViewState.Content(AddNewExpenseState.ExpenseCategorySelected(category))
    }

    override fun addExpense(title: String, amount: Float) {
        val selected = category
        // Collects every failed check at once; for example, title " " with amount 0 and no
        // category gives three errors together.
        val errors = listOfNotNull(
            AddNewExpenseError.MissingTitleError().takeIf { title.isBlank() },
            AddNewExpenseError.InvalidAmountError().takeIf { amount <= 0f },
            AddNewExpenseError.MissingCategoryError().takeIf { selected == null }
        )
        // selected == null is already reported in errors; checking it again lets the compiler
        // treat selected as non-null below.
        if (errors.isNotEmpty() || selected == null) {
            viewState.value = ViewState.MultipleErrors(errors)
            return
        }
        viewState.value = ViewState.Loading
        // The title is trimmed only here, since the blank check above already ignores whitespace.
        createExpense.execute(title.trim(), selected.id, amount).subscribeOn(subscribeScheduler).observeOn(observeScheduler)
            .subscribe { result ->
                viewState.value = when (result) {
                    is Success -> ViewState.Content(Budget(result.value.id))
                    is Failure -> ViewState.Error(AddNewExpenseError.GenericExpenseError(result.error))
                }
            }.addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
