/*
 * Sets a PaymentAmountView's spoken description from its amount and action.
 */
package net.wellavik.planner.features.inbox.presentation.views.accessibility

import net.wellavik.planner.features.inbox.presentation.views.PaymentAmountView

interface PaymentAmountAccessibility {
    fun PaymentAmountView.prepareAccessibility(
        amount: String,
        action: String
    ) {
        binding.paymentAmountContainer.apply {
            // The two are joined by one space, so "10" and "Pay" give "10 Pay".
            contentDescription = "$amount $action"
        }
    }
}
