/*
 * Holds the icon, title and subtitle views of one link card so a list row can fill them without
 * searching the tree again. inflate creates the card, attaching it only when asked, then delegates
 * to bind. bind resolves icon, itemTitle and itemSubtitle in that order. A binding exists only
 * when all three are found; the first absent one stops the search and is named in the
 * NullPointerException.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.ui.R;

/**
 * Binding for view_holder_link_card, one link row of the post-signup layer.
 */
public final class ViewHolderLinkCardBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView itemTitle;

    @NonNull
    public final TextView itemSubtitle;

    private ViewHolderLinkCardBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView icon,
            @NonNull TextView itemTitle,
            @NonNull TextView itemSubtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.itemTitle = itemTitle;
        this.itemSubtitle = itemSubtitle;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static ViewHolderLinkCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_holder_link_card, parent, false);
        // Attaching by hand after a detached inflate means bind always gets the card root, never
        // parent; a null parent with attachToParent true throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderLinkCardBinding bind(@NonNull View rootView) {
        int id;
        // Leaving the labeled block by break skips the return, so the statements after it run only
        // for a missing view.
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.itemTitle;
            TextView itemTitle = rootView.findViewById(id);
            if (itemTitle == null) {
                break missingId;
            }

            id = R.id.itemSubtitle;
            TextView itemSubtitle = rootView.findViewById(id);
            if (itemSubtitle == null) {
                break missingId;
            }

            return new ViewHolderLinkCardBinding((MaterialCardView) rootView, icon, itemTitle, itemSubtitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
