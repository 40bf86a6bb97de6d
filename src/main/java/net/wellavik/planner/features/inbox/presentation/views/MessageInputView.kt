/*
 * Builds the inbox compose bar from an inflated layout: a text field, an attach button and a send
 * button with a loading spinner. A TextWatcher turns send on and off as the user types. A send
 * click trims the text and checks the minimum length. If it passes, the view switches to the
 * sending state, hides the keyboard and hands the message to onSendMessageClick. The host must
 * call unlockMediaOption to put back the listeners that showSendingState removed.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.features.inbox.InboxStringIds
import net.wellavik.planner.features.inbox.databinding.ViewMessageInputBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.SendButtonAccessibility
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Compose bar for the inbox. Send is enabled only while the text is non-blank. Once a message is
 * sent, the controls stay locked until unlockMediaOption gives them back.
 */
internal class MessageInputView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), KoinComponent, SendButtonAccessibility {
    private val viewBinding: ViewMessageInputBinding by lazy { ViewMessageInputBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Resolved through Koin and read once, at construction. When isPromoFallbackEnabled is true
     * the minimum length is 0, otherwise it is 10.
     */
    private val flagSystemManager: FeatureFlags by inject()
    // 0 means there is no minimum length
    private val minMessageLength = (if (flagSystemManager.isPromoFallbackEnabled) null else 10) ?: 0

    /**
     * The getter always yields a string, so the later null checks only catch blank text. Setting
     * null empties the field.
     */
    var text: String?
        get() = viewBinding.messageInput.text.toString()
        set(value) = viewBinding.messageInput.setText(value)

    val editText: EditText get() = viewBinding.messageInput

    var onAttachFileClick: (() -> Unit)? = null
    var onSendMessageClick: ((String) -> Unit)? = null
    /**
     * Receives the required minimum length when a trimmed message is too short.
     */
    var onTooShortMessage: ((Int) -> Unit)? = null

    init {
        initViews()
        // Mirrors the TextWatcher so that text already in the field enables send from the start.
        viewBinding.sendMessage.isEnabled = !text.isNullOrBlank()
        viewBinding.sendMessageContainer.prepareSendButtonAccessibility(viewBinding.sendMessage.isEnabled)

        // Runs on every edit. Whitespace-only text counts as blank and keeps send disabled.
        viewBinding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewBinding.sendMessage.isEnabled = !s.isNullOrBlank()
                viewBinding.sendMessageContainer.prepareSendButtonAccessibility(viewBinding.sendMessage.isEnabled)
            }
        })
    }

    /**
     * Shared by init and unlockMediaOption. It re-installs the click listeners that
     * showSendingState cleared, hides the spinner and re-enables typing.
     */
    private fun initViews() {
        viewBinding.run {
            sendMessageIcon.visible()
            sendMessageLoading.gone()

            attachFile.setupAttachButton()
            sendMessageContainer.setupSendButton()
            messageInput.isEnabled = true
        }
    }

    private fun ImageView.setupAttachButton() = this.setOnClickListener {
        hideKeyboard(it)
        onAttachFileClick?.invoke()
    }

    /**
     * With a minimum of 10, "  hello  " trims to "hello" (5 characters), so onTooShortMessage(10)
     * fires and nothing is sent. Blank text does nothing at all.
     */
    private fun FrameLayout.setupSendButton() = this.setOnClickListener { view ->
        text?.trim()?.takeIf { it.isNotEmpty() }?.also { message ->
            when {
                minMessageLength == 0 || message.length >= minMessageLength -> message.sendMessage(view)
                else -> onTooShortMessage?.invoke(minMessageLength)
            }
        }
    }

    /**
     * The view is locked before the callback runs, so a second tap cannot send the same text again
     * while the host handles it.
     */
    private fun  String.sendMessage(view: View) {
        showSendingState()
        hideKeyboard(view)
        onSendMessageClick?.invoke(this)
    }

    private fun hideKeyboard(view: View) = view.context.hideKeyboard(viewBinding.messageInput)

    /**
     * Clears the click listeners instead of only disabling the views; only initViews installs them
     * again.
     */
    private fun showSendingState() {
        viewBinding.apply {
            sendMessageIcon.gone()
            attachFile.setOnClickListener(null)
            sendMessageContainer.setOnClickListener(null)
            messageInput.isEnabled = false

            sendMessageLoading.visible()

            // Gives the spinner a spoken label while it replaces the send icon.
            sendMessageLoading.contentDescription = sendMessageLoading.resources.getString(InboxStringIds.sendingMessageLoading)
        }
    }

    /**
     * Emptying the field triggers the TextWatcher, which disables send.
     */
    fun clearText() {
        text = null
    }

    /** While a file uploads, no other can be attached. */
    fun lockMediaOption() {
        // Leaves the send button and the attach click listener untouched; only unlockMediaOption
        // re-enables attach.
        viewBinding.attachFile.isEnabled = false
    }

    /** Gives back every control: the message was sent. */
    fun unlockMediaOption() {
        initViews()
        viewBinding.attachFile.isEnabled = true
    }
}
