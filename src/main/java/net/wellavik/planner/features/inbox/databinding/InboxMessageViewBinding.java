/*
 * Holds typed references to the views inbox_message_view adds to a parent: a MaterialCardView, two
 * TextViews, a Button and two included layouts wrapped in their own bindings. inflate inflates
 * straight into the given parent and binds that parent, so the binding's root is a view the caller
 * already owns. bind looks up six ids in a fixed order and throws a NullPointerException naming
 * the first one absent; the avatar and footer views are passed on to AvatarBinding.bind and
 * FooterBinding.bind.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.card.MaterialCardView;
import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.ui.databinding.AvatarBinding;
import net.wellavik.planner.ui.databinding.FooterBinding;

/**
 * Binding for inbox_message_view (a merge layout), a payment request bubble: its text, amount and
 * pay button, the avatar and footer.
 */
public final class InboxMessageViewBinding {
    /**
     * With this layout the root is the parent passed to inflate, not a view from the layout
     * itself.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final MaterialCardView bubble;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView amount;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final AvatarBinding avatar;

    @NonNull
    public final FooterBinding footer;

    private InboxMessageViewBinding(
            @NonNull ViewGroup rootView,
            @NonNull MaterialCardView bubble,
            @NonNull TextView message,
            @NonNull TextView amount,
            @NonNull Button actionButton,
            @NonNull AvatarBinding avatar,
            @NonNull FooterBinding footer) {
        this.rootView = rootView;
        this.bubble = bubble;
        this.message = message;
        this.amount = amount;
        this.actionButton = actionButton;
        this.avatar = avatar;
        this.footer = footer;
    }

    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout's views are added to parent, which is the root. */
    @NonNull
    public static InboxMessageViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // LayoutInflater needs a parent and attachment to inflate a merge root, and the
        // two-argument form attaches whenever the parent is non-null, which is why there is no
        // attachToParent flag.
        inflater.inflate(R.layout.inbox_message_view, parent);
        // bind searches the whole parent, so if the parent already held a child with one of these
        // ids, the first match in its traversal is the one bound.
        return bind(parent);
    }

    @NonNull
    public static InboxMessageViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bubble;
            MaterialCardView bubble = rootView.findViewById(id);
            if (bubble == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = R.id.amount;
            TextView amount = rootView.findViewById(id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.actionButton;
            Button actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            // The avatar and footer ids belong to included layouts; the view found under each one
            // is handed to that layout's own binding class instead of being kept as a plain view.
            id = R.id.avatar;
            View avatarView = rootView.findViewById(id);
            if (avatarView == null) {
                break missingId;
            }
            AvatarBinding avatar = AvatarBinding.bind(avatarView);

            id = R.id.footer;
            View footerView = rootView.findViewById(id);
            if (footerView == null) {
                break missingId;
            }
            FooterBinding footer = FooterBinding.bind(footerView);

            // The ViewGroup cast matches what inflate passes; a view given to bind directly must
            // also be a ViewGroup, or this throws ClassCastException.
            return new InboxMessageViewBinding((ViewGroup) rootView, bubble, message, amount, actionButton, avatar, footer);
        }
        // The lookups run bubble, message, amount, actionButton, avatar, footer, so when several
        // views are absent only the first in that order is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
