/*
 * Binds the home-list layout, whose root is a BetterViewAnimator holding a content
 * ConstraintLayout, a HomeScreenBasicCard, an error layout and a DotsLoadingView among its
 * descendants. inflate creates the tree and calls bind. bind resolves ten descendants by id in a
 * fixed order and, on the first miss, throws a NullPointerException with that id's resource name.
 * The root is stored twice, as rootView and animator, so both fields and getRoot return the same
 * object.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicCard;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class HomeListBinding {
  @NonNull
  public final BetterViewAnimator rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final GPButton button;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HomeScreenBasicCard card;

  @NonNull
  public final StateCardErrorLayout errorLayout;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final TextView textView;

  /**
   * Refers to the same object as rootView; no separate child lookup produces it.
   */
  @NonNull
  public final BetterViewAnimator animator;

  public HomeListBinding(@NonNull BetterViewAnimator rootView, @NonNull ConstraintLayout layout,
      @NonNull Group group, @NonNull ImageView imageView, @NonNull GPButton button,
      @NonNull TextView titleView, @NonNull RecyclerView recyclerView,
      @NonNull HomeScreenBasicCard card, @NonNull StateCardErrorLayout errorLayout,
      @NonNull DotsLoadingView loadingView, @NonNull TextView textView,
      @NonNull BetterViewAnimator animator) {
    this.rootView = rootView;
    this.layout = layout;
    this.group = group;
    this.imageView = imageView;
    this.button = button;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.card = card;
    this.errorLayout = errorLayout;
    this.loadingView = loadingView;
    this.textView = textView;
    this.animator = animator;
  }

  @NonNull
  public BetterViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so parent only supplies layout params; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(HomeLayouts.home_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Order matters for reporting: with the content layout present but content_group and list_card
    // both missing, id holds content_group when the block exits, so that is the name in the
    // message.
    missingId: {
      id = HomeIds.content;
      ConstraintLayout layout = (ConstraintLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = HomeIds.content_group;
      Group group = (Group) rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = HomeIds.content_image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = HomeIds.content_action;
      GPButton button = (GPButton) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = HomeIds.content_title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // findViewById searches the whole tree under the root, so the list, card, error layout and
      // loading view are found wherever they sit below the animator, not only as direct children.
      id = HomeIds.content_list;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = HomeIds.list_card;
      HomeScreenBasicCard card = (HomeScreenBasicCard) rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = HomeIds.error_layout;
      StateCardErrorLayout errorLayout = (StateCardErrorLayout) rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = HomeIds.loading_view;
      DotsLoadingView loadingView = (DotsLoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The title id is also used by other bindings in this package; the search is scoped to this
      // root, so only the view inside this tree is returned.
      id = HomeIds.title;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a wrongly typed root
      // surfaces as ClassCastException rather than as a missing-view error.
      BetterViewAnimator animator = (BetterViewAnimator) rootView;

      return new HomeListBinding((BetterViewAnimator) rootView, layout, group, imageView, button,
          titleView, recyclerView, card, errorLayout, loadingView, textView, animator);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
