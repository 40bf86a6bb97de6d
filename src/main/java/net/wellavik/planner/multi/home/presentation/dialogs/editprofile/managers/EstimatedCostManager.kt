package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*

internal interface EstimatedCostManager {
    val costText: String?

    fun onCostChanged(text: String?)

    /**
     * The first watcher reports the text before each edit through onCostChanged. The second
     * watcher leaves text equal to costText untouched and rewrites any other text.
     */
    fun PlannerFormBinding.prepareEstimatedCost() {
        val costInputView = emailInput

        costInputView.prefix = Currency.getInstance(Locale.getDefault()).symbol

        costInputView.inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                onCostChanged(costInputView.getText())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable?) { }
        })

        // Rewrites the amount with grouping separators behind the currency prefix
        costInputView.inputView.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val prefix = costInputView.prefix ?: return
                if (s?.toString() != costText) {

                    val text = costInputView.getText().let {
                        // Text no longer than the prefix, such as the prefix alone, becomes an
                        // empty amount, so the field resets to just the prefix.
                        it?.takeIf { it.length > prefix.length }
                    }
                    // Strips the prefix and grouping separators, then regroups. For example, with
                    // prefix "€" and grouping ",", "€1,2345" becomes "12345", which becomes
                    // "12,345". The remainder must parse as an Int; otherwise, such as for a
                    // decimal separator or a value past Int range, the previous amount is kept.
                    val formattedCost = text?.run {
                        replace(prefix, "").replace(
                                    getDecimalFormat()
                                        .decimalFormatSymbols.groupingSeparator.toString(), ""
                                ).toIntOrNull()?.let { getDecimalFormat().format(it) }
                            ?: costText?.replace(prefix, "")
                        } ?: ""
                    costInputView.inputView.setText(costInputView.prefix + formattedCost)

                    // setText moves the cursor, so it is put back at the end of the rewritten
                    // text.
                    Selection.setSelection(
                        costInputView.inputView.text,
                        costInputView.getText()?.length ?: 0
                    )
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { }

            override fun afterTextChanged(s: Editable?) { }
        })
    }

    /**
     * A new default-locale format is built on each call.
     */
    private fun getDecimalFormat() = NumberFormat.getNumberInstance(
        Locale.getDefault()
    ).let {
        it.maximumFractionDigits = 2
        it as DecimalFormat
    }
}
