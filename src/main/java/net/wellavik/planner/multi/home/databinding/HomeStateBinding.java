/*
 * Binds a state card whose root is a BetterViewAnimator. It exposes an empty view, a
 * ConstraintLayout Barrier, an image, a title, a message, a content container, an error layout, a
 * dot loading view, two GPButtons and a footer. inflate builds HomeLayouts.home_state and hands
 * the root to bind. bind checks eleven children in a fixed order and throws at the first one
 * absent.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class HomeStateBinding {
  public final BetterViewAnimator rootView;

  public final Barrier barrier;

  public final LinearLayout contentLayout;

  public final View emptyView;

  public final StateCardErrorLayout errorLayout;

  public final ImageView imageView;

  public final DotsLoadingView loadingView;

  public final TextView messageView;

  public final GPButton primaryButton;

  public final GPButton secondaryButton;

  public final TextView titleView;

  public final TextView footerView;

  /**
   * The same object as rootView; both fields come from one cast of the root in bind.
   */
  public final BetterViewAnimator animatorView;

  /**
   * Stores references as given; the two GPButton parameters and the three TextView parameters
   * share types, so swapping them compiles without error.
   */
  public HomeStateBinding(BetterViewAnimator rootView, View emptyView,
      Barrier barrier, ImageView imageView, TextView titleView,
      TextView messageView, LinearLayout contentLayout,
      StateCardErrorLayout errorLayout, DotsLoadingView loadingView,
      GPButton primaryButton, GPButton secondaryButton,
      TextView footerView, BetterViewAnimator animatorView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.barrier = barrier;
    this.imageView = imageView;
    this.titleView = titleView;
    this.messageView = messageView;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.loadingView = loadingView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.footerView = footerView;
    this.animatorView = animatorView;
  }

  public BetterViewAnimator getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root to parent when asked; parent must be non-null
   * in that case because addView is called on it.
   */
  public static HomeStateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(HomeLayouts.home_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The Barrier is found by findViewById like any other child, and its absence is just as fatal.
   * emptyView is kept as a plain View, so a view of any class with the empty id passes, while the
   * typed lookups throw ClassCastException on a mismatch.
   */
  public static HomeStateBinding bind(View rootView) {
    int id;
    missingId: {
      id = HomeIds.empty;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = HomeIds.barrier;
      Barrier barrier = (Barrier) rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = HomeIds.image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = HomeIds.title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = HomeIds.messageView;
      TextView messageView = (TextView) rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      id = HomeIds.content;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The title, content, error layout, loading and footer ids are the same constants
      // HomeRatingBinding uses. Lookups stay within rootView, so each layout resolves its own
      // views.
      id = HomeIds.stateOldC_errorStateCardView;
      StateCardErrorLayout errorLayout = (StateCardErrorLayout) rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = HomeIds.loading;
      DotsLoadingView loadingView = (DotsLoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = HomeIds.primaryButton;
      GPButton primaryButton = (GPButton) rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = HomeIds.secondaryButton;
      GPButton secondaryButton = (GPButton) rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = HomeIds.footer;
      TextView footerView = (TextView) rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      // The root is cast directly rather than found by id; a root of another type throws
      // ClassCastException here, even though all eleven children were found.
      BetterViewAnimator animatorView = (BetterViewAnimator) rootView;

      return new HomeStateBinding((BetterViewAnimator) rootView, emptyView, barrier, imageView,
          titleView, messageView, contentLayout, errorLayout, loadingView, primaryButton,
          secondaryButton, footerView, animatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
