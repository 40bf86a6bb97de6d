/*
 * Renders one inbox chat bubble as a ConstraintLayout that inflates its layout into itself.
 * Property setters push text, colours, elevation and click handlers straight into the bound child
 * views. Avatar and footer bindings are exposed for AvatarHolder and FooterHolder, whose
 * updateOnlineStatus and setFooterColor the setters call. Callers use BubbleAccessibility's
 * prepareAccessibility on this view to describe the bubble for TalkBack.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import net.wellavik.libraries.accessibility.extensions.isTalkbackEnabled
import net.wellavik.libraries.android.classes.helpers.html.HtmlImageGetter
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.setHtmlWithUrlClick
import net.wellavik.planner.features.inbox.InboxColorRes
import net.wellavik.planner.features.inbox.InboxDimens
import net.wellavik.planner.features.inbox.databinding.InboxMessageViewBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.BubbleAccessibility
import net.wellavik.planner.ui.databinding.AvatarBinding
import net.wellavik.planner.ui.databinding.FooterBinding
import net.wellavik.planner.ui.views.messagebubble.AvatarHolder
import net.wellavik.planner.ui.views.messagebubble.FooterHolder

class InboxMessageView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs),
    AvatarHolder,
    FooterHolder,
    BubbleAccessibility {
    // Inflation is deferred until binding is first read, but the init block reads it, so in
    // practice the layout is inflated during construction.
    private val bindingLazy = lazy { InboxMessageViewBinding.inflate(LayoutInflater.from(context), this) }
    val binding get() = bindingLazy.value

    private val avatarBindingLazy = lazy { binding.avatar }
    private val footerBindingLazy = lazy { binding.footer }

    // The listener is wired at assignment, and the TalkBack check runs only then, so toggling
    // TalkBack later does not move the handler between the bubble and the button.
    var onActionButtonClick: (() -> Unit)? = null
        set(value) {
            value?.also { listener ->
                with(binding) {
                    // With TalkBack on, the whole bubble takes the click instead of the button
                    if (root.context?.isTalkbackEnabled() == true) {
                        bubble.setOnClickListener { listener() }
                    } else {
                        actionButton.setOnClickListener { listener() }
                    }
                }
            }
            field = value
        }
    // Its current value is handed over when message is set, so assign it before message if link
    // taps should reach it.
    var onMessageUrlClick: ((url: String) -> Unit)? = null

    override var userOnline: Boolean = false
        set(value) {
            updateOnlineStatus(value)
            field = value
        }

    // Sender bubbles are drawn flat in the sender colour; receiver bubbles get the receiver colour
    // and the card elevation dimension.
    var userSender = false
        set(value) {
            binding.bubble.apply {
                setCardBackgroundColor(
                    context.color(
                        if (value) InboxColorRes.senderBubble else InboxColorRes.receiverBubble,
                    ),
                )
                elevation = if (value) 0f
                else context.resources.getDimension(InboxDimens.cardElevation)
            }

            binding.message.setTextColor(
                context.color(
                    if (value) InboxColorRes.receiverBubble else InboxColorRes.receiverText,
                ),
            )
            setFooterColor(value)
            field = value
        }

    // Null hides the action button; any other value shows the button with that text.
    var action: String?
        get() = binding.actionButton.text.toString()
        set(value) {
            with(binding) {
                actionButton.setText(value)
                actionButton.isVisible = value != null
            }
        }

    var amountMessage: String
        get() = binding.amount.text.toString()
        set(value) {
            binding.amount.setText(value)
        }

    // The value is parsed as HTML, with images loaded through HtmlImageGetter into the message
    // view and link taps sent to onMessageUrlClick.
    var message: String
        get() = binding.message.text.toString()
        set(value) {
            binding.message.setHtmlWithUrlClick(value, onMessageUrlClick, HtmlImageGetter(binding.message))
        }

    // This applies the receiver styling by default, and by touching binding it forces inflation
    // before anything else uses the view.
    init {
        userSender = false
    }

    override val avatarBinding: AvatarBinding get() = avatarBindingLazy.value

    override val footerBinding: FooterBinding get() = footerBindingLazy.value
}
