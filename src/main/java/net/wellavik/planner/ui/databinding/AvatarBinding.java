/*
 * Wraps an inflated avatar layout in typed references to its four child views, found once by id so
 * callers need no further lookups. Either inflate builds the layout and hands it to bind, or a
 * caller passes an existing root straight to bind. bind checks each child in turn and stops at the
 * first one it cannot find, throwing with that id's resource name. The root stays private and is
 * reached through getRoot.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;

/**
 * Binding for avatar: the profile image, its online dot and the initial shown when there is no
 * image. Included by the message bubbles and the inbox rows.
 */
public final class AvatarBinding {
    /**
     * Must be a FrameLayout, because bind casts the given root to one.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView online;

    @NonNull
    public final TextView initial;

    @NonNull
    public final View initialBackground;

    private AvatarBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView image,
            @NonNull ImageView online,
            @NonNull TextView initial,
            @NonNull View initialBackground) {
        this.rootView = rootView;
        this.image = image;
        this.online = online;
        this.initial = initial;
        this.initialBackground = initialBackground;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static AvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater use the parent's layout params without
        // attaching, so the root is added only once, in the step below.
        View root = inflater.inflate(R.layout.avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was
        // missing; with image found but online absent, the message carries the resource name of
        // R.id.online.
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.online;
            ImageView online = rootView.findViewById(id);
            if (online == null) {
                break missingId;
            }

            id = R.id.initial;
            TextView initial = rootView.findViewById(id);
            if (initial == null) {
                break missingId;
            }

            id = R.id.initialBackground;
            View initialBackground = rootView.findViewById(id);
            if (initialBackground == null) {
                break missingId;
            }

            return new AvatarBinding((FrameLayout) rootView, image, online, initial, initialBackground);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
