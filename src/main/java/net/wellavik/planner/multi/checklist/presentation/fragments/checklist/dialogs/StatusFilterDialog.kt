package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.ChecklistStyles
import net.wellavik.planner.multi.checklist.databinding.FragmentChecklistFilterBinding
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatusFilter

internal class StatusFilterDialog : BottomSheetDialogFragment() {

    /**
     * Non-null only from onViewCreated to onDestroyView, and every view update uses safe calls, so
     * any update outside that window does nothing.
     */
    private var binding: FragmentChecklistFilterBinding? = null
    private var selectedStatus: TaskStatusFilter = TaskStatusFilter.TODO
    private var statusListener: ((TaskStatusFilter) -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has neither the selected status nor the callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
        // setStyle has to run before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NORMAL, ChecklistStyles.statusFilterBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(ChecklistLayouts.dialogStatusFilter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentChecklistFilterBinding.bind(view)
        setupViews()
    }

    override fun onDestroyView() {
        // Cleared before super so no reference to the destroyed views outlives them.
        binding = null
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelCallback?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    private fun setupViews() {
        applySelectedFilter()
        bindCloseListener()
        bindFilterOptions()
    }

    private fun applySelectedFilter() {
        // Any value besides these three leaves the checks as the layout defines them.
        when (selectedStatus) {
            TaskStatusFilter.TODO -> updateTodoState()
            TaskStatusFilter.DONE -> updateDoneState()
            TaskStatusFilter.ALL -> updateAllState()
            else -> Unit
        }
    }

    private fun bindCloseListener() {
        binding?.closeButton?.let { closeButton ->
            closeButton.setOnClickListener { dismiss() }
        }
    }

    private fun bindFilterOptions() {
        // Lower-cases the label and then upper-cases its first letter in the device locale, so "TO
        // DO" becomes "To do".
        binding?.todoOption?.text = binding?.todoOption?.text?.toString()?.lowercase(Locale.getDefault())
            ?.replaceFirstChar { if (it.isLowerCase()) it.uppercase(Locale.getDefault()) else it.toString() }
        binding?.todoOption?.setOnClickListener {
            // The listener runs before the check moves and the sheet closes, so the new choice
            // reaches the caller before dismissCallback.
            statusListener?.invoke(TaskStatusFilter.TODO)
            updateTodoState()
            dismiss()
        }

        binding?.doneOption?.setOnClickListener {
            statusListener?.invoke(TaskStatusFilter.DONE)
            updateDoneState()
            dismiss()
        }

        binding?.allOption?.setOnClickListener {
            statusListener?.invoke(TaskStatusFilter.ALL)
            updateAllState()
            dismiss()
        }
    }

    /**
     * Each update method makes exactly one of the three checks visible and hides the other two.
     */
    private fun updateAllState() {
        binding?.todoCheck?.let { it.gone() }
        binding?.doneCheck?.let { it.gone() }
        binding?.allCheck?.let { it.visible() }
    }

    private fun updateDoneState() {
        binding?.todoCheck?.let { it.gone() }
        binding?.doneCheck?.let { it.visible() }
        binding?.allCheck?.let { it.gone() }
    }

    private fun updateTodoState() {
        binding?.todoCheck?.let { it.visible() }
        binding?.doneCheck?.let { it.gone() }
        binding?.allCheck?.let { it.gone() }
    }

    companion object {
        /**
         * Callbacks and selection live only in fields, not in arguments, which is why a restored
         * instance dismisses itself.
         */
        fun newInstance(
            selectedStatusFilter: TaskStatusFilter,
            statusListener: ((TaskStatusFilter) -> Unit)?,
            dismissCallback: (() -> Unit)?,
            cancelCallback: (() -> Unit)?
        ): StatusFilterDialog {
            return StatusFilterDialog().apply {
                selectedStatus = selectedStatusFilter
                this.statusListener = statusListener
                this.dismissCallback = dismissCallback
                this.cancelCallback = cancelCallback
            }
        }
    }
}
