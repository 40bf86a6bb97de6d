/*
 * Binds a LinearLayout holding title, subtitle, value and caption texts, an action button, and a
 * left and a right avatar. inflate inflates HomeLayouts.PLANNER_HOME_CONTENT detached, optionally
 * adds it to parent, then calls bind. bind resolves seven ids in order and builds the binding only
 * when all are found. Otherwise it throws NullPointerException naming the first id that was not
 * found.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.avatar.AvatarView;

public final class PlannerHomeContentBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final GPButton actionButton;

    @NonNull
    public final AvatarView avatarLeft;

    @NonNull
    public final AvatarView avatarRight;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView valueText;

    /**
     * The parameter order (title, subtitle, actionButton, avatarLeft, avatarRight, valueText,
     * captionText) mirrors bind's lookups. The four TextView parameters share a type, so swapping
     * two compiles but fills the wrong fields.
     */
    public PlannerHomeContentBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle,
            @NonNull GPButton actionButton, @NonNull AvatarView avatarLeft, @NonNull AvatarView avatarRight,
            @NonNull TextView valueText, @NonNull TextView captionText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.avatarLeft = avatarLeft;
        this.avatarRight = avatarRight;
        this.captionText = captionText;
        this.subtitle = subtitle;
        this.title = title;
        this.valueText = valueText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlannerHomeContentBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so the throw reports whichever failed first. If
        // TITLE_TEXT resolves but SUBTITLE_TEXT does not, the message names SUBTITLE_TEXT and the
        // other five ids are skipped.
        int id;
        missingId: {
            id = HomeIds.TITLE_TEXT;
            // The locals titleText and subtitleText end up in the title and subtitle fields.
            TextView titleText = rootView.findViewById(id);
            if (titleText != null) {
                id = HomeIds.SUBTITLE_TEXT;
                TextView subtitleText = rootView.findViewById(id);
                if (subtitleText != null) {
                    id = HomeIds.ACTION_BUTTON;
                    GPButton actionButton = rootView.findViewById(id);
                    if (actionButton != null) {
                        // AVATAR_LEFT and AVATAR_RIGHT must both resolve to AvatarView instances;
                        // PlannerFormBinding queries the same two ids.
                        id = HomeIds.AVATAR_LEFT;
                        AvatarView avatarLeft = rootView.findViewById(id);
                        if (avatarLeft != null) {
                            id = HomeIds.AVATAR_RIGHT;
                            AvatarView avatarRight = rootView.findViewById(id);
                            if (avatarRight != null) {
                                id = HomeIds.VALUE_TEXT;
                                TextView valueText = rootView.findViewById(id);
                                if (valueText != null) {
                                    id = HomeIds.CAPTION_TEXT;
                                    TextView captionText = rootView.findViewById(id);
                                    if (captionText != null) {
                                        // The root cast happens last, so a root that is not a
                                        // LinearLayout throws ClassCastException only after all
                                        // seven children were found.
                                        return new PlannerHomeContentBinding((LinearLayout) rootView, titleText, subtitleText, actionButton, avatarLeft, avatarRight, valueText, captionText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlannerHomeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only; attaching is done by the addView below, which needs
        // a non-null parent.
        View root = inflater.inflate(HomeLayouts.PLANNER_HOME_CONTENT, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
