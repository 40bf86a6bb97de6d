/*
 * Gives typed access to the big and small images of the card_images layout, found once by id. Its
 * members have the same names and types as CardImagesAltBinding's; only the layout resource
 * differs. inflate builds the layout and hands it to bind, which returns a binding only when both
 * images exist and otherwise throws with the missing id's resource name.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.ui.R;

/**
 * Binding for card_images, the horizontal card with a big and a small image.
 */
public final class CardImagesBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bigImage;

    @NonNull
    public final ImageView smallImage;

    private CardImagesBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView bigImage,
            @NonNull ImageView smallImage) {
        this.rootView = rootView;
        this.bigImage = bigImage;
        this.smallImage = smallImage;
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
    public static CardImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardImagesBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, on a break, the throw names the view that failed;
        // with bigImage present and smallImage absent, it reports smallImage.
        int id;
        missingId: {
            id = R.id.bigImage;
            ImageView bigImage = rootView.findViewById(id);
            if (bigImage == null) {
                break missingId;
            }

            id = R.id.smallImage;
            ImageView smallImage = rootView.findViewById(id);
            if (smallImage == null) {
                break missingId;
            }

            return new CardImagesBinding((ConstraintLayout) rootView, bigImage, smallImage);
        }
        // getResourceName turns the numeric id back into its readable package:type/name form for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
