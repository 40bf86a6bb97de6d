/*
 * Holds typed references to the views of a home screen card whose root is a BetterViewAnimator.
 * inflate creates the layout and passes the root to bind. bind looks up each required child by id
 * in a fixed order and stops at the first one missing, throwing with that view's resource name.
 * The root is stored twice, as rootView and as contentAnimator, so both fields always refer to the
 * same object.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicCard;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class BasicCardBinding {
    public final BetterViewAnimator rootView;

    public final HomeScreenBasicCard card;

    public final LinearLayout container;

    public final StateCardErrorLayout errorCard;

    public final DotsLoadingView loadingView;

    /**
     * Same object as rootView; bind assigns both from the one root view passed in.
     */
    public final BetterViewAnimator contentAnimator;

    public final TextView title;

    public BasicCardBinding(@NonNull BetterViewAnimator rootView,
            @NonNull HomeScreenBasicCard card, @NonNull LinearLayout container,
            @NonNull StateCardErrorLayout errorCard, @NonNull DotsLoadingView loadingView,
            @NonNull TextView title, @NonNull BetterViewAnimator contentAnimator) {
        this.rootView = rootView;
        this.card = card;
        this.container = container;
        this.errorCard = errorCard;
        this.loadingView = loadingView;
        this.title = title;
        this.contentAnimator = contentAnimator;
    }

    @NonNull
    public BetterViewAnimator getRoot() {
        return rootView;
    }

    @NonNull
    public static BasicCardBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so that after a break the error message names
        // the exact view that was absent.
        int id;
        // Any lookup that returns null breaks out of this block to the throw below. Only a root
        // where all five children are found reaches the return inside it.
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.basicCard;
            HomeScreenBasicCard card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.errorCard;
            StateCardErrorLayout errorCard = rootView.findViewById(id);
            if (errorCard == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.loadingView;
            DotsLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root doubles as the content animator; no separate child is looked up for it.
            BetterViewAnimator contentAnimator = (BetterViewAnimator) rootView;

            // Both casts assume the layout root is a BetterViewAnimator; any other root type
            // throws ClassCastException here.
            return new BasicCardBinding((BetterViewAnimator) rootView, card, container, errorCard,
                    loadingView, title, contentAnimator);
        }
        // For example, if card and container are found but errorCard is not, id still holds the
        // errorCard id, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BasicCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false takes layout params from parent without attaching; attaching is
        // done by hand so that bind always receives the inflated root. parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.basicCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
