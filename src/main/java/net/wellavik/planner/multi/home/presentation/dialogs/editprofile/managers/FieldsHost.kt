/*
 * Binds the text inputs of the profile form to the fields of the view model's user profile and
 * hides the soft keyboard. prepareFields reads the profile once and registers a text-change
 * listener on each input that writes the typed value straight into that profile's info. It then
 * fills the input with the stored value. Numeric inputs parse their text, and the cost input first
 * strips the locale's currency symbol and grouping separator. hideKeyboard closes the keyboard for
 * whichever of the same inputs holds focus.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale
import java.text.NumberFormat

internal interface FieldsHost {
    val viewModel: EditProfileViewModel

    /**
     * Recomputed from the default locale on every access, since an interface cannot hold a stored
     * value.
     */
    private val currencySymbol: String
        get() = Currency.getInstance(Locale.getDefault()).symbol

    /**
     * A new locale number format is built on each access. Only its grouping separator is read
     * below.
     */
    private val decimalFormat: DecimalFormat
        get() = (NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat).apply {
            maximumFractionDigits = 2
        }

    fun PlannerFormBinding.hideKeyboard() {
        val context = root.context ?: return
        listOf(
            noteInput,
            phoneInput,
            budgetInput,
            nameInput,
            addressInput,
            emailInput,
            dateInput,
            guestInput
        ).forEach {
            // Only the focused input's keyboard is hidden. If no input has focus the call does
            // nothing.
            if (it.inputView.hasFocus()) {
                context.hideKeyboard(it.inputView)
            }
        }
    }

    fun PlannerFormBinding.prepareFields() {
        // Without a profile no input is bound or filled. All the listeners below write into this
        // profile instance as read here.
        val user = viewModel.userProfile ?: return
        // Each input is paired with the profile field its listener writes, e.g. noteInput with
        // userName; view names and field names differ throughout.
        noteInput.apply {
            setOnTextChanged {
                user.info?.userName = it
            }
            setText(user.info?.userName ?: "")
        }
        phoneInput.apply {
            setOnTextChanged {
                user.info?.fullName = it
            }
            setText(user.info?.fullName ?: "")
        }
        budgetInput.apply {
            setOnTextChanged {
                user.info?.partnerName = it
            }
            setText(user.info?.partnerName ?: "")
        }
        nameInput.apply {
            setOnTextChanged {
                user.info?.aboutMe = it
            }
            setText(user.info?.aboutMe ?: "")
        }
        addressInput.apply {
            setOnTextChanged {
                // Text that is not a whole number, including empty text, stores null.
                user.info?.numGuests = it.toIntOrNull()
            }
            // A null count leaves the input empty rather than showing "null".
            user.info?.numGuests?.let {
                setText(it.toString())
            }
        }
        emailInput.apply {
            // An empty field, or one holding only the currency symbol, is ignored, so clearing the
            // field keeps the previous estimatedCost.
            setOnTextChanged {
                (it.takeIf {
                    // Example with symbol "$" and separator ",": "$1,250" becomes "1250" and
                    // stores 1250. "1,250.50" keeps the ".", fails toIntOrNull and leaves the
                    // stored value unchanged.
                    it.isNotEmpty() && it != currencySymbol
                })?.let {
                    // Drop the currency symbol and grouping separators before parsing
                    user.info?.estimatedCost =
                        it.replace(currencySymbol, "")
                            .replace(
                                decimalFormat.decimalFormatSymbols.groupingSeparator.toString(),
                                ""
                            )
                            .toIntOrNull() ?: return@let
                }
            }
            // The stored value is shown as a plain integer, with no symbol or grouping.
            user.info?.estimatedCost?.let {
                setText(it.toString())
            }
        }
        dateInput.apply {
            setOnTextChanged {
                user.info?.weddingDetails = it
            }
            setText(user.info?.weddingDetails ?: "")
        }
        guestInput.apply {
            setOnTextChanged {
                user.info?.phoneNumber = it
            }
            setText(user.info?.phoneNumber ?: "")
        }
    }
}
