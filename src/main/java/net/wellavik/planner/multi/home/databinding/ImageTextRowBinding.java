/*
 * Binds a LinearLayout row made of an image and a title text. inflate produces the row from
 * HomeLayouts.IMAGE_TEXT_ROW. bind looks up IMAGE and then NAME_TEXT, and throws a
 * NullPointerException carrying the resource name of the first id that finds nothing.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;

public final class ImageTextRowBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    public ImageTextRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = HomeIds.IMAGE;
            ImageView image = rootView.findViewById(id);
            if (image != null) {
                // The title is looked up under NAME_TEXT, the same id AvatarRowBinding uses for
                // its name text.
                id = HomeIds.NAME_TEXT;
                TextView title = rootView.findViewById(id);
                if (title != null) {
                    // Construction happens only after both lookups returned views; a root that is
                    // not a LinearLayout throws ClassCastException here.
                    return new ImageTextRowBinding((LinearLayout) rootView, image, title);
                }
            }
        }
        // getResourceName turns the stored id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(HomeLayouts.IMAGE_TEXT_ROW, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
