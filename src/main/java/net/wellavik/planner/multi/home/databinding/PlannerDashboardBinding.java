/*
 * Binds the planner-dashboard layout: a BetterViewAnimator root containing three LinearLayouts
 * found by row ids, each with a title and subtitle TextView, plus a HomeScreenBasicCard with
 * content, link, image and divider views, an error layout, a loading view and a further title
 * TextView. inflate creates the tree and calls bind. bind resolves twenty descendants by id in a
 * fixed order and constructs the binding only when all are present; the first one missing ends
 * binding with a NullPointerException naming its id. Numbered fields are numbered in lookup order,
 * and the root is stored both as rootView and animator.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicCard;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class PlannerDashboardBinding {
  @NonNull
  public final BetterViewAnimator rootView;

  /**
   * linearLayout1 to linearLayout3 come from the first_row, second_row and third_row ids;
   * textView1 and 2, textView4 and 5, and textView7 and 8 are each row's title and subtitle, in
   * that order.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final HomeScreenBasicCard card;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * textView3 is the card_title view and textView6 the view with the plain title id.
   */
  @NonNull
  public final TextView textView3;

  @NonNull
  public final Group group;

  /**
   * Looked up by content_action; here that view must be a GPLink, whereas HomeListBinding casts
   * the same id to GPButton in its own layout.
   */
  @NonNull
  public final GPLink link;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final View divider;

  @NonNull
  public final StateCardErrorLayout errorLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final BetterViewAnimator animator;

  public PlannerDashboardBinding(@NonNull BetterViewAnimator rootView,
      @NonNull LinearLayout linearLayout1, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull HomeScreenBasicCard card, @NonNull ConstraintLayout layout,
      @NonNull TextView textView3, @NonNull Group group, @NonNull GPLink link,
      @NonNull MaterialCardView cardView, @NonNull View divider,
      @NonNull StateCardErrorLayout errorLayout, @NonNull ImageView imageView,
      @NonNull DotsLoadingView loadingView, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull LinearLayout linearLayout3, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull BetterViewAnimator animator) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.card = card;
    this.layout = layout;
    this.textView3 = textView3;
    this.group = group;
    this.link = link;
    this.cardView = cardView;
    this.divider = divider;
    this.errorLayout = errorLayout;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.linearLayout2 = linearLayout2;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.linearLayout3 = linearLayout3;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.animator = animator;
  }

  @NonNull
  public BetterViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static PlannerDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation; attaching happens through addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(HomeLayouts.planner_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannerDashboardBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // With twenty lookups, the reported id is the earliest failure: if second_row_title and
    // third_row are both absent, id holds second_row_title when control leaves the block, since
    // the search stops there and never reaches third_row.
    missingId: {
      id = HomeIds.first_row;
      LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = HomeIds.first_row_title;
      TextView textView1 = (TextView) rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = HomeIds.first_row_subtitle;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = HomeIds.basic_card;
      HomeScreenBasicCard card = (HomeScreenBasicCard) rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = HomeIds.content;
      ConstraintLayout layout = (ConstraintLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = HomeIds.card_title;
      TextView textView3 = (TextView) rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = HomeIds.content_group;
      Group group = (Group) rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      // A non-null view of another class under this id fails the cast with ClassCastException
      // before the null test runs.
      id = HomeIds.content_action;
      GPLink link = (GPLink) rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = HomeIds.material_card;
      MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // Kept as a plain View, so any view class under the divider id is accepted.
      id = HomeIds.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = HomeIds.error_layout;
      StateCardErrorLayout errorLayout = (StateCardErrorLayout) rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = HomeIds.card_image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = HomeIds.loading_view;
      DotsLoadingView loadingView = (DotsLoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = HomeIds.second_row;
      LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = HomeIds.second_row_title;
      TextView textView4 = (TextView) rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = HomeIds.second_row_subtitle;
      TextView textView5 = (TextView) rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = HomeIds.title;
      TextView textView6 = (TextView) rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = HomeIds.third_row;
      LinearLayout linearLayout3 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = HomeIds.third_row_title;
      TextView textView7 = (TextView) rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = HomeIds.third_row_subtitle;
      TextView textView8 = (TextView) rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      // Same object as the root; both fields receive it so callers can use either name.
      BetterViewAnimator animator = (BetterViewAnimator) rootView;

      // Arguments must follow the constructor's parameter order; many share TextView or
      // LinearLayout, so swapping two of them still compiles but assigns the wrong views to the
      // fields.
      return new PlannerDashboardBinding((BetterViewAnimator) rootView, linearLayout1, textView1,
          textView2, card, layout, textView3, group, link, cardView, divider, errorLayout,
          imageView, loadingView, linearLayout2, textView4, textView5, textView6, linearLayout3,
          textView7, textView8, animator);
    }
    // Reached only through a break, with id set by the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
