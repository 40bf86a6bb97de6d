/*
 * Shows a bottom sheet in which the user enters card details and a message to pay a payment inside
 * an inbox conversation. The Factory builds it with the conversation and payment ids, the receiver
 * name, the formatted amount and a callback, and the ids configure the view model. A click on the
 * action button reads the view model's current state: in the Loading payment state it submits the
 * payment with the message, and otherwise it submits the card or shows the first card field error.
 * Observed view states enable or disable the controls, change the button's progress and label,
 * show error dialogs, and on a message result pass it to the callback and close the sheet. The
 * view binding exists only between onCreateView and onDestroyView, so every view access goes
 * through the nullable binding.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.StripeEditText

import kotlin.properties.Delegates

import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.TextAlignment
import net.wellavik.libraries.android.extensions.adjustHeight
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.hideProgress
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.showProgress
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.decodeUrl
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.InboxComposerBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.model.PaymentState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.PaymentInputError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.UserPaymentViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.UserPaymentViewModelImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UserPaymentBottomSheet : BottomSheetDialogFragment(), UserPaymentDialogAccessibility {
    /**
     * These fields are set by the Factory before the sheet is shown; reading either id before then
     * throws IllegalStateException, and the view model resolution below reads both.
     */
    private var conversationId by Delegates.notNull<Int>()
    private var paymentId by Delegates.notNull<Int>()
    private lateinit var receiverName: String
    private lateinit var formattedAmount: String
    private lateinit var onPaid: (ConversationResponse.Message) -> Unit

    private val environmentProvider: UrlProvider by inject()
    private val cookieManager: CookieStore by inject()

    /**
     * Resolved lazily on first access in onViewCreated, when the Factory has already set both ids.
     */
    private val viewModel: UserPaymentViewModel by viewModel<UserPaymentViewModelImpl> {
        parametersOf(
            conversationId,
            paymentId,
        )
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    override var viewBinding: InboxComposerBinding? = null

    override val accessibilityViews: List<View>
        get() = UserPaymentDialogAccessibility.AccessibilityHelper.collectAccessibilityViews(this)

    override val lifecycleCoroutineScope: LifecycleCoroutineScope
        get() = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to newInstance, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.InboxBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = InboxComposerBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.adjustHeight()
        viewBinding?.bindViews()
        viewModel.observeViewModel()
    }

    private fun InboxComposerBinding.bindViews() {
        prepareBottomSheet(root)
        // Back presses, outside touches and dragging down cannot close the sheet, so it closes
        // only through the header's end action, a paid message or recreation.
        isCancelable = false
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false

        prepareComposerHeader()
        message.prepareMessageText()
        cardInput.prepareCardInput()
        actionButton.prepareActionButton()

        UserPaymentDialogAccessibility.AccessibilityHelper.prepareAccessibility(this@UserPaymentBottomSheet, cardInput, message)
    }

    private fun InboxComposerBinding.prepareComposerHeader() {
        composerHeader.setOnEndActionClick { this@UserPaymentBottomSheet.dismiss() }
    }

    private fun TextView.prepareMessageText() {
        text = getString(
            R.string.inbox_message_pay_description,
            formattedAmount,
            receiverName,
        )
    }

    private fun CardInputWidget.prepareCardInput() {
        usZipCodeRequired = false
        postalCodeRequired = true

        val focusChangeListener = object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(editable: Editable?) {
                showInputErrorText(null)
            }
        }

        // The same watcher is attached to all four card fields, so any edit resets the info text
        // to the default prompt in the secondary color.
        setCardNumberTextWatcher(focusChangeListener)
        setExpiryDateTextWatcher(focusChangeListener)
        setCvcNumberTextWatcher(focusChangeListener)
        setPostalCodeTextWatcher(focusChangeListener)
    }

    /**
     * Reaches each field of the Stripe widget by its view id and keeps an error only where that
     * field reports shouldShowError. setOf keeps insertion order (number, expiry, CVC, postal
     * code), so firstOrNull returns the earliest. For example, a bad expiry together with a bad
     * CVC shows only the expiry message.
     */
    private fun CardInputWidget.collectCardInputErrors(): Set<PaymentInputError> = setOf(
        PaymentInputError.CardNumberError().takeIf { this.findViewById<StripeEditText>(R.id.card_number_edit_text).shouldShowError },
        PaymentInputError.CardExpiryError().takeIf { this.findViewById<StripeEditText>(R.id.expiry_date_edit_text).shouldShowError },
        PaymentInputError.CardCvcError().takeIf { this.findViewById<StripeEditText>(R.id.cvc_edit_text).shouldShowError },
        PaymentInputError.CardPostalCodeError().takeIf { this.findViewById<StripeEditText>(R.id.postal_code_edit_text).shouldShowError },
    ).filterNotNull().toSet()

    private fun Button.prepareActionButton() {
        text = getString(R.string.inbox_message_pay_button, formattedAmount)
        setOnClickListener {
            // The state is read at click time, so a non-Content state such as ViewState.Error
            // falls through to the card branch and submits the card again.
            val paymentState = viewModel.viewState.value
            val paymentStateValue = ((paymentState as? ViewState.Content<*>)?.value as? PaymentState)

            if (paymentStateValue is PaymentState.Loading) {
                // If the binding is gone, the click is ignored.
                val message = viewBinding?.messageInput?.text?.toString() ?: return@setOnClickListener
                viewModel.submitPayment(
                    message,
                    cookieManager.getCookieValue(environmentProvider.webUrl, "pt")?.decodeUrl(),
                )
            } else {
                val cardInput = viewBinding?.cardInput ?: return@setOnClickListener
                // When cardParams is null, the first field error is shown instead. If no field
                // flags an error, the click does nothing.
                cardInput.cardParams?.let(viewModel::submitCard)
                    ?: cardInput.collectCardInputErrors().firstOrNull()?.let { showInputErrorText(it) }
            }
        }
    }

    private fun UserPaymentViewModel.observeViewModel() {
        // renderViewState runs for every emission and sets the enabled state first; then only
        // Content states holding a PaymentState and Error states get further rendering.
        viewState.observe(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)

            when {
                viewState is ViewState.Content<*> ->
                    (viewState.value as? PaymentState)?.let { renderPaymentState(it) }

                viewState is ViewState.Error -> showErrorDialog(viewState.error)
                else -> Unit
            }
        }
    }

    private fun renderViewState(viewState: ViewState) {
        val disabledStates = listOf(
            PaymentState.Idle,
            PaymentState.Error,
        )
        val viewStateValue = ((viewState as? ViewState.Content<*>)?.value as? PaymentState)
        // A state that is not Content, or holds no PaymentState, gives null, which is not in the
        // list, so the controls stay enabled. For example, a ViewState.Error leaves both the
        // header action and the button enabled.
        val disableControls = viewStateValue in disabledStates

        viewBinding?.apply {
            composerHeader.setEndActionEnabled(!disableControls)
            actionButton.isEnabled = !disableControls
        }
    }

    private fun renderPaymentState(paymentState: PaymentState) {
        // Any payment state disables card editing, so the card cannot change once the view model
        // reports one.
        viewBinding?.cardInput?.isEnabled = false

        // Idle shows progress with the processing label in the button's current text color, and
        // Loading restores the button with the confirm-amount label. Error locks the message input
        // and shows a white spinner, and a message result completes the flow.
        when (paymentState) {
            is PaymentState.Idle -> viewBinding?.actionButton?.let { button ->
                button.showProgress(
                    getString(R.string.inbox_message_pay_action_processing),
                    button.textColors.defaultColor,
                    TextAlignment.TEXT_START,
                )
            }

            is PaymentState.Loading -> viewBinding?.actionButton?.hideProgress(
                getString(R.string.inbox_message_pay_action_confirm, formattedAmount),
            )

            is PaymentState.Error -> viewBinding?.apply {
                messageInput.isEnabled = false
                actionButton.apply {
                    showProgress(progressColor = Color.WHITE)
                    contentDescription = getString(R.string.accessibility_processing_payment)
                }
            }

            is PaymentState.MessageState -> {
                // The callback receives the message before the sheet closes.
                onPaid.invoke(paymentState.message)
                this@UserPaymentBottomSheet.dismiss()
            }
        }
    }

    /**
     * The four card input errors map to their own messages in the error color. Any other error,
     * and null, shows the default card prompt in the secondary color. The same error is passed on
     * to update the label's accessibility.
     */
    private fun showInputErrorText(error: Throwable?) {
        var isPaymentError = true
        val errorText = when (error) {
            is PaymentInputError.CardNumberError -> getString(R.string.inbox_message_pay_card_input_error_number)
            is PaymentInputError.CardExpiryError -> getString(R.string.inbox_message_pay_card_input_error_expiration)
            is PaymentInputError.CardCvcError -> getString(R.string.inbox_message_pay_card_input_error_cvc)
            is PaymentInputError.CardPostalCodeError -> getString(R.string.inbox_message_pay_card_input_error_postal_code)
            else -> {
                isPaymentError = false
                getString(R.string.inbox_message_pay_card_input).orEmpty()
            }
        }

        viewBinding?.infoText?.apply {
            text = errorText

            val errorColor = when (isPaymentError) {
                true -> R.color.error
                else -> R.color.text_secondary
            }
            setTextColor(context.color(errorColor))

            UserPaymentDialogAccessibility.AccessibilityHelper.prepareInputLabelAccessibility(this@UserPaymentBottomSheet, this, error)
        }
    }

    private fun showErrorDialog(error: Throwable) {
        // The label is updated first, so payment failures and unexpected errors show the default
        // prompt beneath their dialog. Other error types change only the label and show no dialog.
        showInputErrorText(error)

        when (error) {
            is PaymentInputError.PaymentFailed -> {
                context?.buildAlertDialog(
                    message = R.string.inbox_message_pay_declined,
                    buttonPositive = DialogButton(R.string.common_accept),
                )?.show()
            }

            is ErrorResponse.Unexpected -> {
                context?.buildAlertDialog(
                    title = R.string.common_unexpected_error_title,
                    message = R.string.common_unexpected_error,
                    buttonPositive = DialogButton(R.string.common_accept),
                )?.show()
            }

            else -> Unit
        }
    }

    /**
     * The values are stored in fields, not in the fragment's arguments, so the sheet must be shown
     * from an instance built here.
     */
    companion object Factory {
        fun newInstance(
            conversationId: Int,
            paymentId: Int,
            receiverName: String,
            formattedAmount: String,
            onPaid: (ConversationResponse.Message) -> Unit,
        ) = UserPaymentBottomSheet().apply {
            this.conversationId = conversationId
            this.paymentId = paymentId
            this.receiverName = receiverName
            this.formattedAmount = formattedAmount
            this.onPaid = onPaid
        }
    }
}
