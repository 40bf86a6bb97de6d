/*
 * Holds typed references to fourteen views of the inbox_activity layout, so callers reach each one
 * through a final field instead of searching the tree. inflate builds the view tree from the
 * layout, optionally attaches it to the given parent, and hands the root to bind. bind looks up
 * thirteen child IDs in a fixed order and stops at the first one that is missing, throwing with
 * that ID's resource name. Only when all thirteen are found does it cast the root to
 * ConstraintLayout and call the constructor, so an instance never holds a null view.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.features.inbox.presentation.views.InboxConversationStateView;
import net.wellavik.planner.features.inbox.presentation.views.MessageInputView;
import net.wellavik.planner.features.inbox.presentation.views.MessagePresetsView;
import net.wellavik.planner.features.inbox.presentation.views.VendorNotActiveView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.ui.views.reviewsummary.ReviewSummaryView;

public final class InboxActivityBinding {

    public final ConstraintLayout rootView;

    public final AppBarLayout appBar;

    public final RecyclerView conversation;

    public final LinearLayout bottomContainer;

    public final LinearLayout contentLayout;

    public final RecyclerView attachments;

    public final ConnectionErrorView error;

    public final MessageInputView input;

    public final CorporateLoadingView loading;

    public final VendorNotActiveView notActiveView;

    public final MessagePresetsView presets;

    public final InboxConversationStateView stateHeader;

    public final MaterialToolbar toolbar;

    public final ReviewSummaryView vendor;

    /**
     * Arguments are stored by position, and several fields are named apart from the parameters
     * that fill them: conversation holds conversationList, bottomContainer holds bottomNavigation,
     * attachments holds presetList, and error, input, loading, notActiveView, presets, stateHeader
     * and vendor hold the matching view arguments. Swapping two arguments of the same type, such
     * as the two RecyclerViews or the two LinearLayouts, still compiles but binds the wrong views.
     */
    public InboxActivityBinding(
            ConstraintLayout rootView,
            AppBarLayout appBar,
            RecyclerView conversationList,
            LinearLayout bottomNavigation,
            LinearLayout contentLayout,
            RecyclerView presetList,
            ConnectionErrorView errorView,
            MessageInputView messageInput,
            CorporateLoadingView loadingView,
            VendorNotActiveView vendorNotActiveView,
            MessagePresetsView presetsView,
            InboxConversationStateView conversationStateView,
            MaterialToolbar toolbar,
            ReviewSummaryView reviewSummaryView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.conversation = conversationList;
        this.bottomContainer = bottomNavigation;
        this.contentLayout = contentLayout;
        this.attachments = presetList;
        this.error = errorView;
        this.input = messageInput;
        this.loading = loadingView;
        this.notActiveView = vendorNotActiveView;
        this.presets = presetsView;
        this.stateHeader = conversationStateView;
        this.toolbar = toolbar;
        this.vendor = reviewSummaryView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false, so the parent only supplies layout parameters, then adds
     * the root itself when asked. A null parent with attachToParent true fails with a
     * NullPointerException at addView. bind runs on the new root in either case.
     */
    public static InboxActivityBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inbox_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores its ID in id before the lookup, so after a break id names exactly the view
     * that was absent. Because the order is fixed, a layout lacking both appBarLayout and toolbar
     * reports appBarLayout.
     */
    public static InboxActivityBinding bind(View rootView) {
        int id;
        // The labeled block is the single exit for every failed lookup: any break skips the
        // constructor call and falls through to the throw below.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.conversationList;
            RecyclerView conversationList = rootView.findViewById(id);
            if (conversationList == null) {
                break missingId;
            }

            id = R.id.bottomNavigation;
            LinearLayout bottomNavigation = rootView.findViewById(id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            // The RecyclerView found under presetList is the one later stored in the attachments
            // field.
            id = R.id.presetList;
            RecyclerView presetList = rootView.findViewById(id);
            if (presetList == null) {
                break missingId;
            }

            id = R.id.errorView;
            ConnectionErrorView errorView = rootView.findViewById(id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.messageInputView;
            MessageInputView messageInput = rootView.findViewById(id);
            if (messageInput == null) {
                break missingId;
            }

            id = R.id.loadingView;
            CorporateLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.vendorNotActiveView;
            VendorNotActiveView vendorNotActiveView = rootView.findViewById(id);
            if (vendorNotActiveView == null) {
                break missingId;
            }

            id = R.id.presetsView;
            MessagePresetsView presetsView = rootView.findViewById(id);
            if (presetsView == null) {
                break missingId;
            }

            id = R.id.conversationStateView;
            InboxConversationStateView conversationStateView = rootView.findViewById(id);
            if (conversationStateView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.reviewSummaryView;
            ReviewSummaryView reviewSummaryView = rootView.findViewById(id);
            if (reviewSummaryView == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a layout whose top view is not
            // a ConstraintLayout fails here with ClassCastException rather than with the
            // missing-view message.
            return new InboxActivityBinding((ConstraintLayout) rootView, appBar, conversationList,
                    bottomNavigation, contentLayout, presetList, errorView, messageInput,
                    loadingView, vendorNotActiveView, presetsView, conversationStateView, toolbar,
                    reviewSummaryView);
        }
        // getResourceName turns the numeric ID into its full resource name, so a missing toolbar
        // gives a message ending in id/toolbar rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
