/*
 * Binds a ConstraintLayout that holds a barrier, text views, two GPLink views and a ViewStub. The
 * only way to create an instance here is bind, which takes an already inflated view, so the caller
 * inflates the layout. bind looks up seven children in a fixed order and throws with the first
 * missing id's resource name.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;

public final class ConstraintBarrierBinding {
    public final ConstraintLayout rootView;

    /**
     * The constraint barrier from the layout; it is held like any other child view.
     */
    public final Barrier barrier;

    /**
     * Filled from the barrierText id.
     */
    public final TextView titleText;

    /**
     * Filled from the description id.
     */
    public final TextView subtitleText;

    public final GPLink primaryLink;

    public final GPLink secondaryLink;

    public final TextView caption;

    /**
     * Points to the stub as found at bind time. An inflated ViewStub is removed from the
     * hierarchy, so bind must run before the stub is inflated, or this lookup fails.
     */
    public final ViewStub stub;

    public ConstraintBarrierBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier, @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull GPLink primaryLink, @NonNull GPLink secondaryLink,
            @NonNull TextView caption, @NonNull ViewStub stub) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.primaryLink = primaryLink;
        this.secondaryLink = secondaryLink;
        this.caption = caption;
        this.stub = stub;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintBarrierBinding bind(@NonNull View rootView) {
        int id;
        // The seven lookups run in this order: barrier, barrierText, description, primaryLink,
        // secondaryLink, caption, stub; the first null breaks out with id still set to that view's
        // id.
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.barrier;
            Barrier barrier = rootView.findViewById(id);
            if (barrier == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.barrierText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.description;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.primaryLink;
            GPLink primaryLink = rootView.findViewById(id);
            if (primaryLink == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.secondaryLink;
            GPLink secondaryLink = rootView.findViewById(id);
            if (secondaryLink == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.caption;
            TextView caption = rootView.findViewById(id);
            if (caption == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.stub;
            ViewStub stub = rootView.findViewById(id);
            if (stub == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new ConstraintBarrierBinding((ConstraintLayout) rootView, barrier, titleText,
                    subtitleText, primaryLink, secondaryLink, caption, stub);
        }
        // For example, a layout that has everything except secondaryLink and caption reports the
        // secondaryLink id, because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
