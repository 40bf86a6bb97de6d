/*
 * Shows a banner with a title, a description, a zip code input and two date inputs, and turns a
 * button tap into a filled-in URL passed to buttonClicked. The dates live only as text in
 * BannerInputLayout children: setters format them with FORMAT_VIEW, and getters parse that text
 * back on every read. Tapping a date input opens a DatePickerDialog, which writes the chosen date
 * back through the same checkIn and checkOut properties. At tap time, buildUrl appends a fixed
 * query, and fillUrlParams replaces its placeholders with the zip text and the dates in
 * FORMAT_TEMPLATE.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import java.util.Calendar
import java.util.Date
import java.text.SimpleDateFormat
import net.wellavik.libraries.base.extensions.toPatternString
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts

class BannerAccommodationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // The layout must be inflated before any property is used, because every property finds
        // its child view by id.
        inflate(context, ChecklistLayouts.view_banner_accommodation, this)
    }

    /**
     * Base address for the button; while it is null, a tap does nothing.
     */
    var buttonUrl: String? = null

    /**
     * Example: a base "base" becomes
     * "base?City=[CITY]&CheckInDate1=[CHECKIN]&CheckOutDate1=[CHECKOUT]" before the placeholders
     * are replaced.
     */
    private fun buildUrl(url: String): String {
        return fillUrlParams(url + "?City=[CITY]&CheckInDate1=[CHECKIN]&CheckOutDate1=[CHECKOUT]")
    }

    // Replaces the URL placeholders with the zip code and the selected dates (today when unset)
    private fun fillUrlParams(url: String): String {
        // An empty or unparsable date field reads as null here and falls back to today's date,
        // written as yyyy-MM-dd.
        val checkInText = (checkIn ?: Date()).toPatternString(FORMAT_TEMPLATE)
        val checkOutText = (checkOut ?: Date()).toPatternString(FORMAT_TEMPLATE)
        return url
            .replace("[CITY]", zipCode)
            .replace("[CHECKIN]", checkInText)
            .replace("[CHECKOUT]", checkOutText)
    }

    var buttonClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            // The listener captures the assigned callback when this setter runs, but it builds the
            // URL at tap time, so it picks up the current zip code and dates.
            findViewById<TextView>(ChecklistIds.tv_accommodation_button)?.setOnClickListener {
                buttonUrl?.let { buildUrl(it) }?.let { url ->
                    value?.invoke(url)
                }
            }
        }

    var buttonText: String?
        get() = findViewById<TextView>(ChecklistIds.tv_accommodation_button)?.text.toString()
        set(value) {
            findViewById<TextView>(ChecklistIds.tv_accommodation_button)?.text = value
        }

    var description: String?
        get() = findViewById<TextView>(ChecklistIds.tv_description)?.text.toString()
        set(value) {
            findViewById<TextView>(ChecklistIds.tv_description)?.text = value
        }

    var title: String?
        get() = findViewById<TextView>(ChecklistIds.tv_title)?.text.toString()
        set(value) {
            findViewById<TextView>(ChecklistIds.tv_title)?.text = value
        }

    var zipCode: String
        get() = findViewById<BannerInputLayout>(ChecklistIds.input_zip_code)?.text.toString()
        set(value) {
            findViewById<BannerInputLayout>(ChecklistIds.input_zip_code)?.text = value
        }

    /**
     * Reading parses the field with FORMAT_VIEW in the default locale, and yields null when the
     * text is empty or does not match.
     */
    var checkIn: Date?
        get() = findViewById<BannerInputLayout>(ChecklistIds.input_check_in)?.text.toString().let { runCatching { SimpleDateFormat(FORMAT_VIEW).parse(it) }.getOrNull() }
        set(value) {
            findViewById<BannerInputLayout>(ChecklistIds.input_check_in)?.text = value?.toPatternString(FORMAT_VIEW) ?: ""
            // Only this setter registers the field's click listener, so the picker opens on the
            // date passed here.
            findViewById<BannerInputLayout>(ChecklistIds.input_check_in)?.findViewById<EditText>(ChecklistIds.et_input)?.setOnClickListener {
                showDatePickerDialog(value, true)
            }
        }

    var checkOut: Date?
        get() = findViewById<BannerInputLayout>(ChecklistIds.input_check_out)?.text.toString().let { runCatching { SimpleDateFormat(FORMAT_VIEW).parse(it) }.getOrNull() }
        set(value) {
            findViewById<BannerInputLayout>(ChecklistIds.input_check_out)?.text = value?.toPatternString(FORMAT_VIEW) ?: ""
            findViewById<BannerInputLayout>(ChecklistIds.input_check_out)?.findViewById<EditText>(ChecklistIds.et_input)?.setOnClickListener {
                showDatePickerDialog(value, false)
            }
        }

    /**
     * The picker opens on date, or on today when date is null. Check-in may not be earlier than
     * now, and check-out may not be earlier than one day after the current check-in.
     */
    private fun showDatePickerDialog(date: Date?, isCheckIn: Boolean) {
        context?.let {
            val calendar = Calendar.getInstance().apply { time = date ?: Date() }
            // Declaring the dialog with lateinit lets the listener lambda refer to the dialog that
            // is still being constructed.
            lateinit var dialog: DatePickerDialog
            dialog = DatePickerDialog(it, { _, year, month, dayOfMonth ->
                dialog.dismiss()
                // The calendar starts from now, so the picked date keeps the current time of day.
                // Only year, month and day are replaced, and the picker's zero-based month matches
                // Calendar.MONTH.
                val cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val pickerDate = cal.time
                if (isCheckIn) {
                    checkIn = pickerDate
                    // Keep the check-out after the new check-in
                    checkIn?.time?.let { checkIn ->
                        checkOut?.time?.let { checkOut ->
                            if (checkIn >= checkOut) {
                                // Example: if check-in is moved to the 10th while check-out is the
                                // 9th or 10th, check-out becomes the 11th.
                                this.checkOut = Date(getDayAfterMillis(this.checkIn))
                            }
                        }
                    }
                } else {
                    checkOut = pickerDate
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            if (isCheckIn) {
                // minDate is the current instant, so today itself can still be picked.
                dialog.datePicker.minDate = Date().time
            } else {
                // When no check-in is set, this is tomorrow.
                dialog.datePicker.minDate = getDayAfterMillis(checkIn)
            }
            dialog.show()
        }
    }

    /**
     * Adds one calendar day to date, or to now when date is null, and keeps the time of day.
     * Calendar.add rolls over month and year ends, so the 31st of a 31-day month gives the 1st of
     * the next month.
     */
    private fun getDayAfterMillis(date: Date?): Long {
        return Calendar.getInstance().apply { time = date ?: Date() }
            .apply { add(Calendar.DAY_OF_MONTH, 1) }
            .time.time
    }

    companion object {
        /**
         * The inputs show and parse FORMAT_VIEW, while FORMAT_TEMPLATE appears only in the
         * generated URL.
         */
        private const val FORMAT_VIEW = "MMM/dd/yyyy"
        private const val FORMAT_TEMPLATE = "yyyy-MM-dd"
    }
}
