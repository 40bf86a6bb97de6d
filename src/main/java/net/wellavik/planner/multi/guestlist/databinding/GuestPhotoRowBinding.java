/*
 * Holds the photo and the title and subtitle texts of a guest photo row under a ConstraintLayout
 * root, which bind resolves from a view the caller has already inflated.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestPhotoRowBinding {

    public final ConstraintLayout root;

    public final ImageView photo;

    public final TextView title;

    public final TextView subtitle;

    public GuestPhotoRowBinding(
            ConstraintLayout root,
            ImageView photo,
            TextView title,
            TextView subtitle) {
        this.root = root;
        this.photo = photo;
        this.title = title;
        this.subtitle = subtitle;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The three lookups run photo, title, then subtitle, and the first null breaks out with its ID
     * kept in id. So a row missing both title and subtitle reports only guestPhotoTitle.
     */
    public static GuestPhotoRowBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.guestPhoto;
            ImageView photo = (ImageView) view.findViewById(id);
            if (photo == null) {
                break missingId;
            }

            id = GuestlistViewIds.guestPhotoTitle;
            TextView title = (TextView) view.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = GuestlistViewIds.guestPhotoSubtitle;
            TextView subtitle = (TextView) view.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            return new GuestPhotoRowBinding((ConstraintLayout) view, photo, title, subtitle);
        }

        // The exception type is NullPointerException even though nothing was dereferenced, so
        // callers that catch by type must expect that type.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
