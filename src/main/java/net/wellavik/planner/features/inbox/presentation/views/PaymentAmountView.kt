/*
 * Shows a payment title and amount inside a Material card whose corner radius, elevation and
 * padding come from inbox dimension resources. Its two text properties read and write the inflated
 * child views directly.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.features.inbox.InboxDimens
import net.wellavik.planner.features.inbox.databinding.PaymentAmountViewBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.PaymentAmountAccessibility

class PaymentAmountView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialCardView(context, attrs),
    PaymentAmountAccessibility {
    // Unlike InboxMessageView, init never touches binding, so inflation waits until a property,
    // binding or prepareAccessibility first reads it.
    private val bindingLazy = lazy { PaymentAmountViewBinding.inflate(LayoutInflater.from(context), this) }
    val binding get() = bindingLazy.value

    var amountTitle: String
        get() = binding.amountTitle.text.toString()
        set(value) {
            binding.amountTitle.text = value
        }
    var amountMessage: String
        get() = binding.amountMessage.text.toString()
        set(value) {
            binding.amountMessage.text = value
        }

    init {
        radius = context.resources.getDimension(InboxDimens.cardCornerRadius)
        cardElevation = context.resources.getDimension(InboxDimens.cardElevation)

        // The padding is rounded to whole pixels and used on all four sides.
        context.resources.getDimensionPixelOffset(InboxDimens.cardContentPadding).also { margin ->
            setContentPadding(margin, margin, margin, margin)
        }
    }
}
