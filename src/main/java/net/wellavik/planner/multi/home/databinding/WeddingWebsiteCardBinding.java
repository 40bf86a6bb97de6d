/*
 * Binds a state card whose BetterViewAnimator root holds a content layout, an error layout, a
 * ViewStub, a loading view and a text view. inflate builds it from HomeLayouts.loadingState and
 * passes it to bind. bind finds the five children in a fixed order and throws with the resource
 * name of the first one missing. The root is kept as both root and animator, pointing at the same
 * object.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class WeddingWebsiteCardBinding {

    public final BetterViewAnimator root;

    public final LinearLayout contentLayout;
    public final StateCardErrorLayout errorView;
    /**
     * Found under HomeIds.stateStub. bind must run before this stub is inflated, because an
     * inflated ViewStub leaves the hierarchy and the lookup would no longer return it.
     */
    public final ViewStub stub;
    public final DotsLoadingView loadingView;
    /**
     * Looked up by HomeIds.subtitle, not by a title id.
     */
    public final TextView titleText;
    public final BetterViewAnimator animator;

    public WeddingWebsiteCardBinding(
            @NonNull BetterViewAnimator root,
            @NonNull LinearLayout contentLayout,
            @NonNull StateCardErrorLayout errorView,
            @NonNull ViewStub stub,
            @NonNull DotsLoadingView loadingView,
            @NonNull TextView titleText,
            @NonNull BetterViewAnimator animator) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.errorView = errorView;
        this.stub = stub;
        this.loadingView = loadingView;
        this.titleText = titleText;
        this.animator = animator;
    }

    @NonNull
    public BetterViewAnimator getRoot() {
        return root;
    }

    @NonNull
    public static WeddingWebsiteCardBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // With attachToRoot false the parent only supplies LayoutParams. When attachToParent is
        // true, parent must be non-null, because addView is then called on it.
        View view = inflater.inflate(HomeLayouts.loadingState, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WeddingWebsiteCardBinding bind(@NonNull View view) {
        // id tracks the current lookup. For example, if the loading view is missing, the message
        // names HomeIds.loadingView after the content, error and stub were found.
        int id = HomeIds.contentLayout;
        LinearLayout contentLayout = view.findViewById(id);
        if (contentLayout != null) {
            id = HomeIds.errorView;
            StateCardErrorLayout errorView = view.findViewById(id);
            if (errorView != null) {
                id = HomeIds.stateStub;
                ViewStub stub = view.findViewById(id);
                if (stub != null) {
                    id = HomeIds.loadingView;
                    DotsLoadingView loadingView = view.findViewById(id);
                    if (loadingView != null) {
                        id = HomeIds.subtitle;
                        TextView titleText = view.findViewById(id);
                        if (titleText != null) {
                            // The root is cast twice, once for root and once for animator. A root
                            // that is not a BetterViewAnimator throws ClassCastException only
                            // after all five lookups succeed.
                            return new WeddingWebsiteCardBinding(
                                    (BetterViewAnimator) view,
                                    contentLayout,
                                    errorView,
                                    stub,
                                    loadingView,
                                    titleText,
                                    (BetterViewAnimator) view
                            );
                        }
                    }
                }
            }
        }

        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
