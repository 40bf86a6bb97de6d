/*
 * Wraps a LinearLayout row holding an avatar and a name text. inflate inflates
 * HomeLayouts.AVATAR_ROW unattached, adds it to parent on request and passes the root to bind.
 * bind finds AVATAR and then NAME_TEXT, and throws NullPointerException naming the first id it
 * can't resolve.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.avatar.AvatarView;

public final class AvatarRowBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AvatarView avatar;

    @NonNull
    public final TextView nameText;

    public AvatarRowBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
            @NonNull TextView nameText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameText = nameText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarRowBinding bind(@NonNull View rootView) {
        // id keeps the id last queried, so if AVATAR is absent the message names AVATAR and
        // NAME_TEXT is never searched.
        int id;
        missingId: {
            id = HomeIds.AVATAR;
            AvatarView avatar = rootView.findViewById(id);
            if (avatar != null) {
                id = HomeIds.NAME_TEXT;
                TextView nameText = rootView.findViewById(id);
                if (nameText != null) {
                    // Reached only when both children were found; the root must itself be a
                    // LinearLayout or this cast throws ClassCastException.
                    return new AvatarRowBinding((LinearLayout) rootView, avatar, nameText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AvatarRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; the attach below needs it non-null when
        // attachToParent is true.
        View root = inflater.inflate(HomeLayouts.AVATAR_ROW, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
