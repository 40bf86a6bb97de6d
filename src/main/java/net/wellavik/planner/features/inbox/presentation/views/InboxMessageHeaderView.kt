/*
 * Heads the inbox message list with a pluralised conversation count and a new-message action made
 * of a text and an icon. Setting numMessages rewrites the counter and shows or hides it. Setting
 * actionState picks one of three helpers, which set the action's visibility and tint and whether
 * its text forwards taps to onNewMessageClick.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.max
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.setTextColorRes
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.features.inbox.InboxColorRes
import net.wellavik.planner.features.inbox.InboxPluralsRes
import net.wellavik.planner.features.inbox.databinding.ViewInboxHomeMessageHeaderBinding

class InboxMessageHeaderView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    var onNewMessageClick: (() -> Unit)? = null
    /**
     * Negative values are clamped to zero for display, though the raw value is stored. For
     * example, -3 shows the zero form and hides the counter, while 5 shows the plural text for 5.
     */
    var numMessages: Int = 0
        set(value) {
            field = value
            val totalMessages = max(field, 0)
            viewBinding.tvMessagesCounter.text = context.resources.getQuantityString(
                InboxPluralsRes.messagesCount,
                totalMessages,
                totalMessages
            )
            viewBinding.tvMessagesCounter.visibleOrGone(totalMessages > 0)
        }
    /**
     * The ENABLED default does not run the setter. The init block's listener covers that starting
     * state, while the colours stay as the layout defines them.
     */
    var actionState: ActionState = ActionState.ENABLED
        set(value) {
            field = value

            when (field) {
                ActionState.ENABLED -> enableAction()
                ActionState.DISABLED -> disableAction()
                ActionState.HIDDEN -> hideAction()
            }
        }

    enum class ActionState {
        ENABLED,
        DISABLED,
        HIDDEN
    }

    private val viewBinding =
        ViewInboxHomeMessageHeaderBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        viewBinding.tvNewMessage.setOnClickListener {
            onNewMessageClick?.invoke()
        }
    }

    /**
     * Keeps the action visible but greyed and drops the text's click listener, so taps do nothing.
     */
    fun disableAction() {
        viewBinding.tvNewMessage.apply {
            visible()
            setOnClickListener(null)
            setTextColorRes(InboxColorRes.disabledAction)
        }
        viewBinding.ivNewMessage.apply {
            visible()
            setColorFilter(context.color(InboxColorRes.disabledAction))
        }
    }

    /**
     * Reattaches the listener, since disable and hide clear it.
     */
    fun enableAction() {
        viewBinding.tvNewMessage.apply {
            visible()
            setOnClickListener {
                onNewMessageClick?.invoke()
            }

            setTextColorRes(InboxColorRes.enabledAction)
        }
        viewBinding.ivNewMessage.apply {
            visible()
            setColorFilter(context.color(InboxColorRes.enabledAction))
        }
    }

    fun hideAction() {
        viewBinding.tvNewMessage.apply {
            gone()
            setOnClickListener(null)
        }
        viewBinding.ivNewMessage.gone()
    }
}
