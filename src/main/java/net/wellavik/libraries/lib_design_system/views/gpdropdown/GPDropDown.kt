package net.wellavik.libraries.lib_design_system.views.gpdropdown

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import java.text.DateFormat
import java.util.Calendar
import net.wellavik.libraries.lib_design_system.R

/**
 * A field that is not typed into: a label above a value that opens a picker when tapped (see
 * [PickerMode]). Without a picker mode a tap does nothing. An error shows below the value until it
 * is cleared.
 */
class GPDropDown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val topLabel = TextView(context)

    private val valueView = TextView(context).apply {
        setBackgroundResource(R.drawable.gp_drop_down_background)
        val padding = resources.getDimensionPixelSize(R.dimen.gp_field_padding)
        setPadding(padding, padding, padding, padding)
        setTextColor(ContextCompat.getColor(context, android.R.color.black))
    }

    private val errorLabel = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.gp_error_text))
        isVisible = false
    }

    private var pickerMode: PickerMode? = null

    /**
     * Id of the item picked in a Selectable list, so the list opens on it next time.
     */
    private var selectedId: String? = null

    private var onClicked: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(topLabel)
        addView(valueView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(errorLabel)
        valueView.setOnClickListener { performClick() }
        // A layout may give the placeholder.
        context.obtainStyledAttributes(attrs, R.styleable.GPDropDown, defStyleAttr, 0).apply {
            getString(R.styleable.GPDropDown_android_hint)?.let { setPlaceHolder(it) }
            recycle()
        }
    }

    fun setTopLabel(label: String?) {
        topLabel.text = label
    }

    fun setPlaceHolder(placeHolder: String?) {
        valueView.hint = placeHolder
    }

    fun setText(text: String?) {
        valueView.text = text
    }

    fun getText(): String? = valueView.text?.toString()

    /**
     * Shows the message below the value and marks the field; null clears it.
     */
    fun setError(error: String?) {
        errorLabel.text = error
        errorLabel.isVisible = error != null
        valueView.isActivated = error != null
    }

    fun getPickerMode(): PickerMode? = pickerMode

    /**
     * A Selectable mode shows its preselected item's title right away.
     */
    fun setPickerMode(pickerMode: PickerMode?) {
        this.pickerMode = pickerMode
        if (pickerMode is PickerMode.Selectable) {
            selectedId = pickerMode.selectedId
            pickerMode.items.firstOrNull { it.id == pickerMode.selectedId }?.let { setText(it.title) }
        }
    }

    /**
     * [onClicked] runs on every tap, before the picker opens.
     */
    fun setOnClicked(onClicked: (() -> Unit)?) {
        this.onClicked = onClicked
    }

    /**
     * Empties the value, the picked item and the error.
     */
    fun clear() {
        setText(null)
        selectedId = null
        setError(null)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        valueView.isEnabled = enabled
    }

    override fun performClick(): Boolean {
        super.performClick()
        if (!isEnabled) return false
        onClicked?.invoke()
        when (val mode = pickerMode) {
            is PickerMode.Custom -> mode.onClick()
            is PickerMode.Date -> showDatePicker(mode)
            is PickerMode.Selectable -> showList(mode)
            null -> return false
        }
        return true
    }

    private fun showDatePicker(mode: PickerMode.Date) {
        val calendar = Calendar.getInstance().apply { mode.initialDate?.let { timeInMillis = it } }
        DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                val millis = Calendar.getInstance().apply {
                    clear()
                    set(year, month, dayOfMonth)
                }.timeInMillis
                setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(java.util.Date(millis)))
                mode.onDateSelected(millis)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            datePicker.firstDayOfWeek = mode.firstDayOfWeek
        }.show()
    }

    private fun showList(mode: PickerMode.Selectable) {
        val checked = mode.items.indexOfFirst { it.id == selectedId }
        AlertDialog.Builder(context)
            .setTitle(topLabel.text)
            .setSingleChoiceItems(mode.items.map { it.title }.toTypedArray(), checked) { dialog, which ->
                val item = mode.items[which]
                selectedId = item.id
                setText(item.title)
                setError(null)
                mode.onSelected(item)
                dialog.dismiss()
            }
            .apply { mode.cancelText?.let { setNegativeButton(it, null) } }
            .show()
    }
}
