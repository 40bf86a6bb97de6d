/*
 * Binds the onboarding stepper layout, rooted in a CoordinatorLayout, to six typed child views,
 * among them a GPStepper, a NonSwipeableViewPager, a loading view and a connection error view.
 * inflate builds the tree without attaching it, adds the root to the parent when asked, and passes
 * it to bind. bind looks up the children by id in order and constructs the binding only when all
 * are found; otherwise it throws NullPointerException naming the first absent id.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import net.wellavik.libraries.lib_design_system.views.gpstepper.GPStepper;
import net.wellavik.planner.multi.onboarding.OnboardingLayoutRes;
import net.wellavik.planner.multi.onboarding.OnboardingViewIds;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.ui.views.viewpager.NonSwipeableViewPager;

public final class OnboardingStepperBinding {
    public final CoordinatorLayout rootView;

    public final ImageView imageView;

    public final ConnectionErrorView connectionErrorView;

    public final CorporateLoadingView loadingView;

    public final GPStepper stepper;

    public final TextView textView;

    public final NonSwipeableViewPager viewPager;

    /**
     * No argument is checked; a binding made directly can hold nulls, while one returned by bind
     * cannot.
     */
    public OnboardingStepperBinding(CoordinatorLayout rootView,
                                    ImageView imageView, ConnectionErrorView connectionErrorView,
                                    CorporateLoadingView loadingView, GPStepper stepper,
                                    TextView textView, NonSwipeableViewPager viewPager) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.connectionErrorView = connectionErrorView;
        this.loadingView = loadingView;
        this.stepper = stepper;
        this.textView = textView;
        this.viewPager = viewPager;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Callers must always pass a parent and the flag; attachToParent true with a null parent
     * throws NullPointerException at addView.
     */
    public static OnboardingStepperBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // Attach false keeps the returned view the stepper's own root; addView below does the
        // attaching, so bind still gets the root rather than the parent.
        View root = inflater.inflate(OnboardingLayoutRes.onboarding_stepper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks six ids in the order below; the first one not found ends the search and is the one
     * reported.
     */
    public static OnboardingStepperBinding bind(View rootView) {
        // Holds the id being checked so that the code after the block can name it.
        int viewId;
        // leaves the block with the id of the first view that is missing
        missingId: {
            viewId = OnboardingViewIds.stepperImageView;
            ImageView imageView = rootView.findViewById(viewId);
            if (imageView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.connectionErrorView;
            ConnectionErrorView connectionErrorView = rootView.findViewById(viewId);
            if (connectionErrorView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.stepperLoadingView;
            CorporateLoadingView loadingView = rootView.findViewById(viewId);
            if (loadingView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.stepper;
            GPStepper stepper = rootView.findViewById(viewId);
            if (stepper == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.stepperTextView;
            TextView textView = rootView.findViewById(viewId);
            if (textView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.stepperViewPager;
            // Typed as NonSwipeableViewPager, so a view of another class with this id throws
            // ClassCastException on assignment instead of breaking out.
            NonSwipeableViewPager viewPager = rootView.findViewById(viewId);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a CoordinatorLayout, even
            // after every lookup has succeeded.
            return new OnboardingStepperBinding((CoordinatorLayout) rootView, imageView,
                    connectionErrorView, loadingView, stepper, textView, viewPager);
        }
        // For example, if the first five lookups pass and stepperViewPager is absent, viewId
        // equals OnboardingViewIds.stepperViewPager here; getResourceName throws
        // Resources.NotFoundException for an id these resources do not know.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
