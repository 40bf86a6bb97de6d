/*
 * Shows whether a conversation is marked booked or not a good fit, switching between a panel of
 * two choice buttons and a panel showing the chosen state. Setting markAsBooked swaps the panels
 * and fills in the chosen label and icon. Taps go to three nullable callbacks, which the host
 * assigns and which are read only when a tap happens.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.features.inbox.InboxDrawableRes
import net.wellavik.planner.features.inbox.InboxStringIds
import net.wellavik.planner.features.inbox.databinding.ViewInboxConversationStateBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.TextAccessibility

class InboxConversationStateView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), TextAccessibility {

    var onMarkAsBookedClick: (() -> Unit)? = null
    var onNotAGoodFitClick: (() -> Unit)? = null
    var onOptionClicked: (() -> Unit)? = null

    private val binding by lazy {
        ViewInboxConversationStateBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * null shows the two choice buttons, while true or false shows the chosen panel with the
     * booked or not-a-good-fit label and icon. With null, the else branch still fills the hidden
     * panel with the not-a-good-fit values.
     */
    var markAsBooked: Boolean? = null
        set(value) {
            if (value == true) {
                with(binding.selectedState) {
                    state.text = context.getString(InboxStringIds.stateBooked)
                    stateIcon.setImageResource(InboxDrawableRes.iconBooked)
                }
            } else {
                with(binding.selectedState) {
                    state.text = context.getString(InboxStringIds.stateNotAGoodFit)
                    stateIcon.setImageResource(InboxDrawableRes.iconNotAGoodFit)
                }
            }

            binding.notSelectedState.root.visibleOrGone(value == null)
            binding.selectedState.root.visibleOrGone(value != null)
            field = value
            // A null state is passed on as false.
            binding.selectedState.state.prepareAccessibility(value ?: false)
        }

    /**
     * Runs once, and its first use of binding triggers the lazy inflation.
     */
    init {
        bindClickListeners()
    }

    fun bindClickListeners() {
        binding.selectedState.root.setOnClickListener {
            onOptionClicked?.invoke()
        }

        binding.notSelectedState.markAsBooked.setOnClickListener {
            onMarkAsBookedClick?.invoke()
        }

        binding.notSelectedState.notAGoodFit.setOnClickListener {
            onNotAGoodFitClick?.invoke()
        }
    }
}
