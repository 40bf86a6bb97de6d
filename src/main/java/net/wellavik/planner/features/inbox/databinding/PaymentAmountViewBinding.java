/*
 * Holds typed references to the views payment_amount_view adds to a parent: a LinearLayout
 * container and two TextViews. Because the layout is merged into its parent, inflate needs a
 * non-null parent, inflates straight into it and binds that parent. getRoot therefore returns the
 * parent rather than a view of the layout. bind looks up the three ids in order and throws a
 * NullPointerException naming the first one absent.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.features.inbox.R;

/**
 * Binding for payment_amount_view (a merge layout), a payment made: its title and amount.
 */
public final class PaymentAmountViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final LinearLayout paymentAmountContainer;

    @NonNull
    public final TextView amountTitle;

    @NonNull
    public final TextView amountMessage;

    private PaymentAmountViewBinding(
            @NonNull ViewGroup rootView,
            @NonNull LinearLayout paymentAmountContainer,
            @NonNull TextView amountTitle,
            @NonNull TextView amountMessage) {
        this.rootView = rootView;
        this.paymentAmountContainer = paymentAmountContainer;
        this.amountTitle = amountTitle;
        this.amountMessage = amountMessage;
    }

    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout's views are added to parent, which is the root. */
    @NonNull
    public static PaymentAmountViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches whenever the parent is non-null, which a merge layout
        // requires, so this layout cannot be inflated detached.
        inflater.inflate(R.layout.payment_amount_view, parent);
        return bind(parent);
    }

    @NonNull
    public static PaymentAmountViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // All three ids are searched from the same root; bind does not check that the two
            // TextViews sit inside paymentAmountContainer.
            id = R.id.paymentAmountContainer;
            LinearLayout paymentAmountContainer = rootView.findViewById(id);
            if (paymentAmountContainer == null) {
                break missingId;
            }

            id = R.id.amountTitle;
            TextView amountTitle = rootView.findViewById(id);
            if (amountTitle == null) {
                break missingId;
            }

            id = R.id.amountMessage;
            TextView amountMessage = rootView.findViewById(id);
            if (amountMessage == null) {
                break missingId;
            }

            // The ViewGroup cast matches the parent that inflate passes; any other root given to
            // bind directly must be a ViewGroup too.
            return new PaymentAmountViewBinding((ViewGroup) rootView, paymentAmountContainer, amountTitle, amountMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
