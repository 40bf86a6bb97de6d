/*
 * Binds the onboarding activity layout to typed view fields. inflate creates the view tree without
 * attaching it, adds the root to the parent only when asked, then hands the root to bind. bind
 * looks up thirteen child views by id in a fixed order and builds the binding only if every one is
 * found; otherwise it throws NullPointerException naming the first id it could not find. Callers
 * then reach each view through the public final fields, and getRoot returns the root.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.multi.onboarding.OnboardingLayoutRes;
import net.wellavik.planner.multi.onboarding.OnboardingViewIds;
import net.wellavik.planner.multi.onboarding.presentation.views.HomeView;
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView;
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View;
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep2View;
import net.wellavik.planner.multi.onboarding.presentation.views.ResetPasswordView;
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignupStepsHomeView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class OnboardingActivityBinding {
    /**
     * The layout root that getRoot returns; bind fills it by casting the view it was given to
     * ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    public final View overlayView;

    public final HomeView homeView;

    public final FrameLayout frameContainer;

    public final MaterialCardView cardView;

    public final CorporateLoadingView loadingView;

    public final LoginView loginView;

    public final ImageView imageView;

    public final ViewPager viewPager;

    public final RegisterStep1View registerStep1View;

    public final RegisterStep2View registerStep2View;

    public final ResetPasswordView resetPasswordView;

    public final SignupStepsHomeView signupStepsHomeView;

    public final TextView textView;

    /**
     * Stores each view exactly as passed and checks none of them, so only a binding from bind is
     * sure to have every field non-null.
     */
    public OnboardingActivityBinding(ConstraintLayout rootView,
                                     View overlayView, HomeView homeView, FrameLayout frameContainer,
                                     MaterialCardView cardView, CorporateLoadingView loadingView,
                                     LoginView loginView, ImageView imageView, ViewPager viewPager,
                                     RegisterStep1View registerStep1View, RegisterStep2View registerStep2View,
                                     ResetPasswordView resetPasswordView, SignupStepsHomeView signupStepsHomeView,
                                     TextView textView) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.homeView = homeView;
        this.frameContainer = frameContainer;
        this.cardView = cardView;
        this.loadingView = loadingView;
        this.loginView = loginView;
        this.imageView = imageView;
        this.viewPager = viewPager;
        this.registerStep1View = registerStep1View;
        this.registerStep2View = registerStep2View;
        this.resetPasswordView = resetPasswordView;
        this.signupStepsHomeView = signupStepsHomeView;
        this.textView = textView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, exactly as inflate(inflater, null, false) does, so
     * the root's layout attributes are not turned into parent LayoutParams.
     */
    public static OnboardingActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent only supplies layout params during inflation; attachToParent true with a
     * null parent throws NullPointerException at addView.
     */
    public static OnboardingActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // Attach is false so the inflater returns the layout's own root rather than the parent,
        // which is the view bind needs; attaching is done separately below.
        View root = inflater.inflate(OnboardingLayoutRes.onboarding_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only if all thirteen views are present under rootView; the order of the
     * lookups decides which id is reported when several are absent.
     */
    public static OnboardingActivityBinding bind(View rootView) {
        // Set before every lookup so that, after a break, it still holds the id that failed.
        int viewId;
        // leaves the block with the id of the first view that is missing
        missingId: {
            viewId = OnboardingViewIds.overlayView;
            // findViewById also checks rootView itself; its generic result is cast to the declared
            // type on assignment, so a view of another class with this id throws
            // ClassCastException rather than breaking out.
            View overlayView = rootView.findViewById(viewId);
            if (overlayView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.homeView;
            HomeView homeView = rootView.findViewById(viewId);
            if (homeView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(viewId);
            if (frameContainer == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.cardView;
            MaterialCardView cardView = rootView.findViewById(viewId);
            if (cardView == null) {
                break missingId;
            }
            // The id names carry an activity prefix while the fields do not; the id, not the field
            // name, decides which view is bound.
            viewId = OnboardingViewIds.activityLoadingView;
            CorporateLoadingView loadingView = rootView.findViewById(viewId);
            if (loadingView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.loginView;
            LoginView loginView = rootView.findViewById(viewId);
            if (loginView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.activityImageView;
            ImageView imageView = rootView.findViewById(viewId);
            if (imageView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.activityViewPager;
            ViewPager viewPager = rootView.findViewById(viewId);
            if (viewPager == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.registerStep1View;
            RegisterStep1View registerStep1View = rootView.findViewById(viewId);
            if (registerStep1View == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.registerStep2View;
            RegisterStep2View registerStep2View = rootView.findViewById(viewId);
            if (registerStep2View == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.resetPasswordView;
            ResetPasswordView resetPasswordView = rootView.findViewById(viewId);
            if (resetPasswordView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.signupStepsHomeView;
            SignupStepsHomeView signupStepsHomeView = rootView.findViewById(viewId);
            if (signupStepsHomeView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.activityTextView;
            TextView textView = rootView.findViewById(viewId);
            if (textView == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new OnboardingActivityBinding((ConstraintLayout) rootView, overlayView,
                    homeView, frameContainer, cardView, loadingView, loginView, imageView, viewPager,
                    registerStep1View, registerStep2View, resetPasswordView, signupStepsHomeView,
                    textView);
        }
        // Turns the numeric id into its resource name for the message; getResourceName throws
        // Resources.NotFoundException if these resources do not know the id. Example: if
        // overlayView is found but homeView is not, viewId still holds OnboardingViewIds.homeView,
        // and that name is reported.
        String resourceName = rootView.getResources().getResourceName(viewId);
        // Only the first absent view is reported, even if later ones are also absent, because the
        // block stops at the first break.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
