/*
 * Collects the avatar, bubble card, message text and footer of a text bubble into one object, with
 * the avatar and footer wrapped in their own bindings. Because text_bubble is a merge layout,
 * inflate adds its children straight into parent and binds against parent, so getRoot returns the
 * caller's view rather than a new one. bind finds each view by id under that root and throws
 * naming the first id it cannot find.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.ui.R;

/**
 * Binding for text_bubble, the children of TextBubbleView. The bubble must stay a direct child of
 * that view, whose ConstraintSet moves it.
 */
public final class TextBubbleBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AvatarBinding avatar;

    @NonNull
    public final MaterialCardView bubble;

    @NonNull
    public final TextView message;

    @NonNull
    public final FooterBinding footer;

    private TextBubbleBinding(@NonNull View rootView,
            @NonNull AvatarBinding avatar,
            @NonNull MaterialCardView bubble,
            @NonNull TextView message,
            @NonNull FooterBinding footer) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.bubble = bubble;
        this.message = message;
        this.footer = footer;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is a merge: its views are added straight to parent, which becomes the root.
     */
    @NonNull
    public static TextBubbleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The explicit check makes a null parent fail here with the message "parent"; a merge
        // layout cannot be inflated without a parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.text_bubble, parent);
        return bind(parent);
    }

    @NonNull
    public static TextBubbleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar;
            View avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }
            AvatarBinding binding_avatar = AvatarBinding.bind(avatar);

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

            id = R.id.footer;
            View footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }
            // FooterBinding.bind throws its own missing-id error when the footer lacks senderName,
            // timestamp or seen, so the break above covers only the footer view itself being
            // absent.
            FooterBinding binding_footer = FooterBinding.bind(footer);

            // rootView is kept uncast, since for a merge layout it is whatever ViewGroup the
            // caller passed.
            return new TextBubbleBinding(rootView, binding_avatar, bubble, message, binding_footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
