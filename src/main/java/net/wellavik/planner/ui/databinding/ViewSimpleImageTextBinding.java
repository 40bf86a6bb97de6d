/*
 * Resolves the four children of the image-text layout once and keeps them as final fields. inflate
 * creates the tree detached, attaches it if asked, and delegates to bind. bind looks up the
 * children in a fixed order and builds the instance only when all are found. Otherwise it throws,
 * naming the first ID it could not find.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.ui.R;

/**
 * Binding for view_simple_image_text, the children of SimpleImageTextView.
 */
public final class ViewSimpleImageTextBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivImageTextIcon;

    /**
     * The title card and its text are held as separate fields. bind checks that each ID exists
     * under the root, not that the text is nested in the card.
     */
    @NonNull
    public final CardView cvImageTextTitleCard;

    @NonNull
    public final TextView tvImageTextTitle;

    @NonNull
    public final ImageView ivImageTextAction;

    private ViewSimpleImageTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivImageTextIcon,
            @NonNull CardView cvImageTextTitleCard,
            @NonNull TextView tvImageTextTitle,
            @NonNull ImageView ivImageTextAction) {
        this.rootView = rootView;
        this.ivImageTextIcon = ivImageTextIcon;
        this.cvImageTextTitleCard = cvImageTextTitleCard;
        this.tvImageTextTitle = tvImageTextTitle;
        this.ivImageTextAction = ivImageTextAction;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static ViewSimpleImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. attachToParent decides whether the root is
        // added.
        View root = inflater.inflate(R.layout.view_simple_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This works on any tree that is already inflated, not only one from inflate, as long as the
     * root is a ConstraintLayout that carries these four IDs.
     */
    @NonNull
    public static ViewSimpleImageTextBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.ivImageTextIcon;
            ImageView ivImageTextIcon = rootView.findViewById(id);
            if (ivImageTextIcon == null) {
                break missingId;
            }

            id = R.id.cvImageTextTitleCard;
            CardView cvImageTextTitleCard = rootView.findViewById(id);
            if (cvImageTextTitleCard == null) {
                break missingId;
            }

            id = R.id.tvImageTextTitle;
            TextView tvImageTextTitle = rootView.findViewById(id);
            if (tvImageTextTitle == null) {
                break missingId;
            }

            id = R.id.ivImageTextAction;
            ImageView ivImageTextAction = rootView.findViewById(id);
            if (ivImageTextAction == null) {
                break missingId;
            }

            // The cast is the last check. If the root is some other type, this throws
            // ClassCastException even though every child was found.
            return new ViewSimpleImageTextBinding((ConstraintLayout) rootView, ivImageTextIcon, cvImageTextTitleCard, tvImageTextTitle, ivImageTextAction);
        }
        // The message names the failing ID by resource name, not by number, so it reads like the
        // ID in the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
