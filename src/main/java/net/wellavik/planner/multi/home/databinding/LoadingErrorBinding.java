/*
 * Collects a CoordinatorLayout root and ten descendants into final fields: a DotsLoadingView and a
 * CorporateLoadingView, a ConnectionErrorView, a StateCardErrorLayout, a sheet header, an icon, a
 * title, an action button, a scroll view and a footer text. inflate inflates
 * HomeLayouts.LOADING_ERROR without attaching it, optionally adds it to the parent, and calls
 * bind. bind searches the ten ids in a fixed order and stops at the first one missing, throwing
 * NullPointerException with that id's resource name. When all ten are present it casts the root
 * and builds the binding.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class LoadingErrorBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final GPButton errorActionButton;

    @NonNull
    public final ImageView errorIcon;

    @NonNull
    public final BottomSheetHeaderView errorSheetHeader;

    @NonNull
    public final StateCardErrorLayout errorStateCard;

    @NonNull
    public final TextView errorTitle;

    @NonNull
    public final ConnectionErrorView errorView;

    @NonNull
    public final DotsLoadingView loadingView;

    @NonNull
    public final CorporateLoadingView loadingViewCorporate;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextView plannerFooter;

    /**
     * Parameters follow bind's lookup order, while fields are assigned alphabetically. When
     * calling this directly, match arguments by name: errorTitle and plannerFooter are both
     * TextView, so swapping them compiles but mislabels the fields.
     */
    public LoadingErrorBinding(@NonNull CoordinatorLayout rootView,
            @NonNull GPButton errorActionButton, @NonNull NestedScrollView nestedScrollView,
            @NonNull TextView errorTitle, @NonNull DotsLoadingView loadingView,
            @NonNull ConnectionErrorView errorView, @NonNull BottomSheetHeaderView errorSheetHeader,
            @NonNull ImageView errorIcon, @NonNull StateCardErrorLayout errorStateCard,
            @NonNull CorporateLoadingView loadingViewCorporate, @NonNull TextView plannerFooter) {
        this.rootView = rootView;
        this.errorActionButton = errorActionButton;
        this.errorIcon = errorIcon;
        this.errorSheetHeader = errorSheetHeader;
        this.errorStateCard = errorStateCard;
        this.errorTitle = errorTitle;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.loadingViewCorporate = loadingViewCorporate;
        this.nestedScrollView = nestedScrollView;
        this.plannerFooter = plannerFooter;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingErrorBinding bind(@NonNull View rootView) {
        // The id is stored here before each findViewById, so the first lookup that returns null
        // leaves its id for the message. For example, if ERROR_ACTION_BUTTON and
        // NESTED_SCROLL_VIEW resolve but ERROR_TITLE does not, the exception names ERROR_TITLE and
        // the remaining seven ids are not searched.
        int id;
        missingId: {
            id = HomeIds.ERROR_ACTION_BUTTON;
            GPButton errorActionButton = rootView.findViewById(id);
            if (errorActionButton != null) {
                id = HomeIds.NESTED_SCROLL_VIEW;
                NestedScrollView nestedScrollView = rootView.findViewById(id);
                if (nestedScrollView != null) {
                    id = HomeIds.ERROR_TITLE;
                    TextView errorTitle = rootView.findViewById(id);
                    if (errorTitle != null) {
                        id = HomeIds.LOADING_VIEW;
                        // LOADING_VIEW must resolve to a DotsLoadingView. The CorporateLoadingView
                        // comes from the separate LOADING_VIEW_CORPORATE id below, and bind
                        // requires both.
                        DotsLoadingView loadingView = rootView.findViewById(id);
                        if (loadingView != null) {
                            id = HomeIds.CONNECTION_ERROR;
                            ConnectionErrorView errorView = rootView.findViewById(id);
                            if (errorView != null) {
                                id = HomeIds.BOTTOM_SHEET_HEADER;
                                // Ends up in the errorSheetHeader field; the constructor maps it
                                // by position, not by name.
                                BottomSheetHeaderView bottomSheetHeader = rootView.findViewById(id);
                                if (bottomSheetHeader != null) {
                                    id = HomeIds.ERROR_ICON;
                                    ImageView errorIcon = rootView.findViewById(id);
                                    if (errorIcon != null) {
                                        id = HomeIds.ERROR_STATE_CARD;
                                        StateCardErrorLayout errorStateCard = rootView.findViewById(id);
                                        if (errorStateCard != null) {
                                            id = HomeIds.LOADING_VIEW_CORPORATE;
                                            CorporateLoadingView loadingViewCorporate = rootView.findViewById(id);
                                            if (loadingViewCorporate != null) {
                                                id = HomeIds.PLANNER_FOOTER;
                                                TextView plannerFooter = rootView.findViewById(id);
                                                if (plannerFooter != null) {
                                                    // Runs only after all ten lookups succeed; the root
                                                    // must be a CoordinatorLayout or the cast throws
                                                    // ClassCastException.
                                                    return new LoadingErrorBinding((CoordinatorLayout) rootView, errorActionButton, nestedScrollView, errorTitle, loadingView, errorView, bottomSheetHeader, errorIcon, errorStateCard, loadingViewCorporate, plannerFooter);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName itself throws
        // Resources.NotFoundException if id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoadingErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent only supplies layout params, so the addView below is
        // the only attach. That addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(HomeLayouts.LOADING_ERROR, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
