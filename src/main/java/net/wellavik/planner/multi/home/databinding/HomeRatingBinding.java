/*
 * Binds a rating card whose root is a BetterViewAnimator, holding a link, title, content
 * container, error layout, image, dot loading indicator, FlexibleRatingBar and two text views.
 * inflate builds HomeLayouts.home_rating and passes the root to bind. bind resolves nine children
 * in order and throws, naming the first one absent.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.flexibleratingbar.FlexibleRatingBar;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class HomeRatingBinding {
  public final BetterViewAnimator rootView;

  public final ImageView imageView;

  public final LinearLayout layoutContainer;

  public final GPLink linkView;

  public final TextView labelView;

  public final DotsLoadingView loadingView;

  public final FlexibleRatingBar ratingBar;

  public final TextView titleView;

  public final TextView valueView;

  public final StateCardErrorLayout errorLayout;

  /**
   * The same object as rootView; bind assigns both from a single cast of the root.
   */
  public final BetterViewAnimator animatorView;

  public HomeRatingBinding(BetterViewAnimator rootView, GPLink linkView,
      TextView titleView, LinearLayout layoutContainer,
      StateCardErrorLayout errorLayout, ImageView imageView,
      DotsLoadingView loadingView, FlexibleRatingBar ratingBar,
      TextView labelView, TextView valueView,
      BetterViewAnimator animatorView) {
    this.rootView = rootView;
    this.linkView = linkView;
    this.titleView = titleView;
    this.layoutContainer = layoutContainer;
    this.errorLayout = errorLayout;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.ratingBar = ratingBar;
    this.labelView = labelView;
    this.valueView = valueView;
    this.animatorView = animatorView;
  }

  public BetterViewAnimator getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root to parent only when asked, so parent must be
   * non-null in that case.
   */
  public static HomeRatingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(HomeLayouts.home_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Several fields use ids whose names differ from the field: linkView uses buttonView, imageView
   * uses trailingIcon, valueView uses footer and errorLayout uses stateOldC_errorStateCardView.
   * Those ids also appear in other bindings, but each lookup searches only rootView and its
   * descendants.
   */
  public static HomeRatingBinding bind(View rootView) {
    int id;
    missingId: {
      id = HomeIds.buttonView;
      GPLink linkView = (GPLink) rootView.findViewById(id);
      if (linkView == null) {
        break missingId;
      }

      id = HomeIds.title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = HomeIds.content;
      LinearLayout layoutContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = HomeIds.stateOldC_errorStateCardView;
      StateCardErrorLayout errorLayout = (StateCardErrorLayout) rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = HomeIds.trailingIcon;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = HomeIds.loading;
      DotsLoadingView loadingView = (DotsLoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = HomeIds.ratingBar;
      FlexibleRatingBar ratingBar = (FlexibleRatingBar) rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = HomeIds.label;
      TextView labelView = (TextView) rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = HomeIds.footer;
      TextView valueView = (TextView) rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      // The root is not looked up by id; it is cast directly. A root that is not a
      // BetterViewAnimator throws ClassCastException here, after every child was already found.
      BetterViewAnimator animatorView = (BetterViewAnimator) rootView;

      return new HomeRatingBinding((BetterViewAnimator) rootView, linkView, titleView,
          layoutContainer, errorLayout, imageView, loadingView, ratingBar, labelView, valueView,
          animatorView);
    }
    // id holds the value assigned just before the break, which is the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
