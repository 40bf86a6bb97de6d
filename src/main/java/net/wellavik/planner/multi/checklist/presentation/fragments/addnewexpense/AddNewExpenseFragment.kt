package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.classes.DialogItems
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.ChecklistStyles
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseError
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModelImpl
import net.wellavik.planner.multi.checklist.presentation.views.HeadTitleCloseView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Reports its outcome only through confirmListener and budgetListener.
 */
internal class AddNewExpenseFragment : DialogFragment(), AddNewExpenseAccessibility {

    private val viewModel: AddNewExpenseViewModel by lazy {
        getViewModel<AddNewExpenseViewModelImpl>()
    }

    /**
     * Called when the dialog is closed or after a budget is received.
     */
    var confirmListener: (() -> Unit)? = null
    /**
     * Called before confirmListener, and only when a budget id is known.
     */
    var budgetListener: ((Int) -> Unit)? = null

    override fun getContentView(): View? = view
    override fun getLifecycleOwner(): LifecycleCoroutineScope = lifecycleScope

    private var accessibilityEnabledFor: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, ChecklistStyles.dialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(ChecklistLayouts.fragmentAddNewExpense, container, false)

    override fun onResume() {
        super.onResume()
        // Runs on the first resume of each view, after the view exists.
        if (accessibilityEnabledFor !== view) {
            accessibilityEnabledFor = view
            enableAccessibility()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before loadData so the first state is not missed.
        observeViewState()
        setupViews()
        viewModel.loadData()
    }

    private fun observeViewState() {
        viewModel.getViewState().observe(this) { state ->
            view?.findViewById<CorporateLoadingView>(ChecklistIds.loadingView)
                ?.visibleOrGone(state is ViewState.Loading)
            // MultipleErrors entries that are not Throwable are ignored.
            when (state) {
                is ViewState.Error -> showError(state.error)
                is ViewState.MultipleErrors -> state.errors.forEach { error ->
                    (error as? Throwable)?.let { showError(it) }
                }
                is ViewState.Content<*> -> showContent(state)
                else -> {}
            }
        }
    }

    private fun setupViews() {
        view?.findViewById<HeadTitleCloseView>(ChecklistIds.headTitleCloseView)
            ?.onCloseClick = {
                notifySelection()
            }
        view?.findViewById<Button>(ChecklistIds.saveButton)?.setOnClickListener {
            // Old messages are cleared first; any new errors come back through the observer.
            clearInputErrors()
            submitExpense()
        }
    }

    private fun clearInputErrors() {
        view?.findViewById<TextInputLayout>(ChecklistIds.titleInputLayout)?.error = null
        view?.findViewById<TextInputLayout>(ChecklistIds.categoryInputLayout)?.error = null
        view?.findViewById<TextInputLayout>(ChecklistIds.amountInputLayout)?.error = null
    }

    private fun submitExpense() {
        // A comma becomes a dot, so "12,50" gives 12.5. "1.234,5" becomes "1.234.5", which does
        // not parse, so it falls back to 0.0 like empty text. Checking the amount is left to the
        // view model.
        val amount = view?.findViewById<TextInputEditText>(ChecklistIds.amountInput)
            ?.text.toString().replace(",", ".").toFloatOrNull() ?: 0.0F
        viewModel.addExpense(
            view?.findViewById<TextInputEditText>(ChecklistIds.titleInput)?.text.toString(),
            amount
        )
    }

    private fun showError(error: Throwable) {
        when (error) {
            is AddNewExpenseError.MissingTitleError -> view
                ?.findViewById<TextInputLayout>(ChecklistIds.titleInputLayout)?.error =
                getString(ChecklistStrings.errorMissingTitle)

            is AddNewExpenseError.InvalidAmountError -> view
                ?.findViewById<TextInputLayout>(ChecklistIds.amountInputLayout)?.error =
                getString(ChecklistStrings.errorInvalidAmount)

            is AddNewExpenseError.MissingBudgetError, is AddNewExpenseError.MissingCategoryError ->
                view
                    ?.findViewById<TextInputLayout>(ChecklistIds.categoryInputLayout)?.error =
                    getString(ChecklistStrings.selectCategory)

            is AddNewExpenseError.GenericExpenseError -> showErrorDialog()
            else -> {}
        }
    }

    private fun showContent(contentState: ViewState.Content<*>) {
        val content = contentState.value
        when (content) {
            is AddNewExpenseState.ExpenseCategorySelected ->
                view
                    ?.findViewById<TextInputEditText>(ChecklistIds.categoryInput)
                    ?.setText(content.category?.title ?: "")

            is List<*> -> {
                // Items are labelled with toString(). An item that is not an ExpenseCategory is
                // passed on as a null selection.
                val categories = content
                context?.let { context ->
                    context.buildAlertDialog(
                        ChecklistStrings.selectCategory,
                        items = DialogItems(categories.map { it.toString() }) { _, position ->
                            viewModel.selectCategory(categories[position] as? ExpenseCategory)
                        }
                    )?.also { dialog ->
                        view?.findViewById<TextInputEditText>(ChecklistIds.categoryInput)
                            ?.setOnClickListener {
                                // Each new category list replaces the click handler with a dialog
                                // for that list.
                                dialog.show()
                            }
                    }
                }
            }
        }
        (content as? Budget)?.let { budget ->
            notifySelection(budget.budgetId)
        }
    }

    /**
     * The close button passes no id, so only confirmListener fires.
     */
    private fun notifySelection(budgetId: Int? = null) {
        budgetId?.let { budgetListener?.invoke(it) }
        confirmListener?.invoke()
    }

    private fun showErrorDialog() {
        context?.let {
            it.buildAlertDialog(
                ChecklistStrings.errorDialogTitle,
                ChecklistStrings.errorDialogMessage,
                buttonNegative = DialogButton(ChecklistStrings.cancel) { dialog, _ ->
                    dialog.dismiss()
                },
                buttonPositive = DialogButton(
                    ChecklistStrings.retry
                ) { dialog, _ ->
                    dialog.dismiss()
                    // Retry reads the current field values again.
                    submitExpense()
                }
            )?.show()
        }
    }
}
