/*
 * Gives typed access to the views of the onboarding form layout. inflate builds the view tree from
 * the layout resource without attaching it, adds the root to the parent only when asked, and
 * passes it to bind. bind resolves each child by id in a fixed order and stops at the first absent
 * one to report its resource name. Otherwise it builds the binding, and callers use its public
 * fields directly.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.onboarding.OnboardingLayoutRes;
import net.wellavik.planner.multi.onboarding.OnboardingViewIds;
import net.wellavik.planner.multi.onboarding.R;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

/**
 * Views of the onboarding form layout. All nineteen lookups in bind must succeed, so a binding it
 * returns never has a null field.
 */
public final class OnboardingFormBinding {
    /**
     * The layout root returned by getRoot; bind fills it by casting the view it was given.
     */
    public final FrameLayout rootView;

    public final GPButton button;

    public final GPEditText editText;

    public final GPCheckBox checkBox;

    public final ConstraintLayout formLayout;

    public final TextView titleView;

    public final View divider;

    public final GPCheckBox secondCheckBox;

    public final ConstraintLayout contentLayout;

    public final LinearLayout actionsLayout;

    public final GPEditText secondEditText;

    public final GPButton submitButton;

    public final GPButton cancelButton;

    public final Barrier barrier;

    public final ShapeableImageView avatarImage;

    public final LinearLayout footerLayout;

    public final TextView hintText;

    public final TextView errorText;

    public final TextView helperText;

    public final CorporateLoadingView loadingView;

    /**
     * Assigns each argument to its field unchanged and checks nothing, so a binding built here
     * directly can hold nulls that bind would have rejected.
     */
    public OnboardingFormBinding(FrameLayout rootView, GPButton button,
                                 GPEditText editText, GPCheckBox checkBox,
                                 ConstraintLayout formLayout, TextView titleView, View divider,
                                 GPCheckBox secondCheckBox, ConstraintLayout contentLayout,
                                 LinearLayout actionsLayout, GPEditText secondEditText,
                                 GPButton submitButton, GPButton cancelButton, Barrier barrier,
                                 ShapeableImageView avatarImage, LinearLayout footerLayout,
                                 TextView hintText, TextView errorText, TextView helperText,
                                 CorporateLoadingView loadingView) {
        this.rootView = rootView;
        this.button = button;
        this.editText = editText;
        this.checkBox = checkBox;
        this.formLayout = formLayout;
        this.titleView = titleView;
        this.divider = divider;
        this.secondCheckBox = secondCheckBox;
        this.contentLayout = contentLayout;
        this.actionsLayout = actionsLayout;
        this.secondEditText = secondEditText;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.barrier = barrier;
        this.avatarImage = avatarImage;
        this.footerLayout = footerLayout;
        this.hintText = hintText;
        this.errorText = errorText;
        this.helperText = helperText;
        this.loadingView = loadingView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true with a null parent fails with NullPointerException at addView; a
     * non-null parent only supplies layout params during inflation.
     */
    public static OnboardingFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Attach is always false here, so inflate returns the form's own root, not the parent; the
        // root is then added explicitly if requested.
        View root = inflater.inflate(OnboardingLayoutRes.onboarding_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the lookups in a fixed order; when two or more views are absent, only the first in
     * this order is named in the exception.
     */
    public static OnboardingFormBinding bind(View rootView) {
        // Set before every lookup so that, after a break, it still holds the id that failed.
        int viewId;
        // leaves the block with the id of the first view that is missing
        missingId: {
            viewId = OnboardingViewIds.button;
            // The generic findViewById result is cast to GPButton on assignment, so a view of
            // another class with this id throws ClassCastException rather than breaking out.
            GPButton button = rootView.findViewById(viewId);
            if (button == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.editText;
            GPEditText editText = rootView.findViewById(viewId);
            if (editText == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.checkBox;
            GPCheckBox checkBox = rootView.findViewById(viewId);
            if (checkBox == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.formLayout;
            ConstraintLayout formLayout = rootView.findViewById(viewId);
            if (formLayout == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.titleView;
            TextView titleView = rootView.findViewById(viewId);
            if (titleView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.divider;
            // The divider is bound as a plain View, so a view of any class with this id passes.
            View divider = rootView.findViewById(viewId);
            if (divider == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.secondCheckBox;
            GPCheckBox secondCheckBox = rootView.findViewById(viewId);
            if (secondCheckBox == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.contentLayout;
            ConstraintLayout contentLayout = rootView.findViewById(viewId);
            if (contentLayout == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.actionsLayout;
            LinearLayout actionsLayout = rootView.findViewById(viewId);
            if (actionsLayout == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.secondEditText;
            GPEditText secondEditText = rootView.findViewById(viewId);
            if (secondEditText == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.submitButton;
            GPButton submitButton = rootView.findViewById(viewId);
            if (submitButton == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.cancelButton;
            GPButton cancelButton = rootView.findViewById(viewId);
            if (cancelButton == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.barrier;
            Barrier barrier = rootView.findViewById(viewId);
            if (barrier == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.avatarImage;
            ShapeableImageView avatarImage = rootView.findViewById(viewId);
            if (avatarImage == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.footerLayout;
            LinearLayout footerLayout = rootView.findViewById(viewId);
            if (footerLayout == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.hintText;
            TextView hintText = rootView.findViewById(viewId);
            if (hintText == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.errorText;
            TextView errorText = rootView.findViewById(viewId);
            if (errorText == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.helperText;
            TextView helperText = rootView.findViewById(viewId);
            if (helperText == null) {
                break missingId;
            }
            // Unlike the eighteen lookups before it, this one takes its id from R.id rather than
            // OnboardingViewIds.
            viewId = R.id.loading_view;
            CorporateLoadingView loadingView = rootView.findViewById(viewId);
            if (loadingView == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root is not a FrameLayout, even after all
            // nineteen lookups have passed.
            return new OnboardingFormBinding((FrameLayout) rootView, button, editText,
                    checkBox, formLayout, titleView, divider, secondCheckBox, contentLayout,
                    actionsLayout, secondEditText, submitButton, cancelButton, barrier, avatarImage,
                    footerLayout, hintText, errorText, helperText, loadingView);
        }
        // Maps the failed id to its resource name for the message; getResourceName itself throws
        // Resources.NotFoundException if these resources do not know the id. Example: if button
        // through titleView are found but divider is not, viewId equals OnboardingViewIds.divider
        // here.
        String resourceName = rootView.getResources().getResourceName(viewId);
        // Throwing here instead of returning null means callers of bind and inflate never receive
        // a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
