/*
 * Keeps direct references to the four child views of an avatar row and to its ConstraintLayout
 * root, so callers can reach them without repeated lookups. inflate builds the row from
 * GuestListViewTypes.avatarBadgeRow and passes it to bind. bind looks up each child by ID and
 * either builds the holder or throws, naming the first ID it could not find.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestListViewTypes;
import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class AvatarBadgeBinding {

    public final ConstraintLayout root;

    public final ImageView avatar;

    public final ImageView badge;

    public final TextView nameText;

    public final TextView subtitleText;

    public AvatarBadgeBinding(
            ConstraintLayout root,
            ImageView avatar,
            ImageView badge,
            TextView nameText,
            TextView subtitleText) {
        this.root = root;
        this.avatar = avatar;
        this.badge = badge;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each ID is stored in id before its lookup, so a null result breaks out of the labelled block
     * with id still naming the missing view. The lookups run avatar, badge, name, then subtitle,
     * and only the first miss is reported.
     */
    public static AvatarBadgeBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.avatar;
            ImageView avatar = (ImageView) view.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = GuestlistViewIds.avatarBadge;
            ImageView badge = (ImageView) view.findViewById(id);
            if (badge == null) {
                break missingId;
            }

            id = GuestlistViewIds.avatarName;
            TextView nameText = (TextView) view.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = GuestlistViewIds.avatarSubtitle;
            TextView subtitleText = (TextView) view.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if view is not a ConstraintLayout, as does
            // any child cast where the view found has another type.
            return new AvatarBadgeBinding((ConstraintLayout) view, avatar, badge, nameText,
                    subtitleText);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static AvatarBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater give the root layout params that suit
        // parent without adding it. parent must be non-null when attachToParent is true, since
        // addView is then called on it.
        View root = inflater.inflate(GuestListViewTypes.avatarBadgeRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
