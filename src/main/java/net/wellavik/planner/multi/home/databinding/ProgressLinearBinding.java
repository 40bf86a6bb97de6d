/*
 * Binds a LinearLayout that holds a progress bar and two text views, starting from an already
 * inflated view. bind looks up the three children by id in order and throws with the first missing
 * id's resource name.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ProgressLinearBinding {
    public final LinearLayout rootView;

    public final ProgressBar progressBar;

    public final TextView title;

    public final TextView subtitle;

    public ProgressLinearBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull TextView title,
            @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public static ProgressLinearBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // title is filled from the progressText id.
            id = net.wellavik.planner.multi.home.HomeIds.progressText;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // subtitle comes from the title id, so the layout's title view is reached through this
            // field.
            id = net.wellavik.planner.multi.home.HomeIds.title;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new ProgressLinearBinding((LinearLayout) rootView, progressBar, title,
                    subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
