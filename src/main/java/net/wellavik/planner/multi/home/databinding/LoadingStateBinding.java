/*
 * Binds a state card whose BetterViewAnimator root holds an action button, a content layout, an
 * error layout, a recycler list, a loading view and a title. inflate creates the view from
 * HomeLayouts.loading_state and delegates to bind. Instead of nested ifs, bind uses a labeled
 * block: each lookup stores its id and breaks out on null, and falling out of the block reaches
 * the throw. The root is held twice, as rootView and rootAnimator, both pointing at the same
 * object.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class LoadingStateBinding {
  @NonNull
  public final BetterViewAnimator rootView;

  @NonNull
  public final GPButton button;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final StateCardErrorLayout errorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final TextView textView;

  /**
   * Same object as rootView: bind passes the root for both.
   */
  @NonNull
  public final BetterViewAnimator rootAnimator;

  public LoadingStateBinding(@NonNull BetterViewAnimator rootView, @NonNull GPButton button,
      @NonNull LinearLayout layout, @NonNull StateCardErrorLayout errorLayout,
      @NonNull RecyclerView recyclerView, @NonNull DotsLoadingView loadingView,
      @NonNull TextView textView, @NonNull BetterViewAnimator rootAnimator) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.errorLayout = errorLayout;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.textView = textView;
    this.rootAnimator = rootAnimator;
  }

  @NonNull
  public BetterViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(HomeLayouts.loading_state, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it after
    // an inflate that left the view unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The return is the only normal exit from this block. Every break leaves id set to the lookup
    // that failed, for example HomeIds.error_layout when the button and content were found but the
    // error layout was not.
    missingId: {
      id = HomeIds.action;
      GPButton button = (GPButton) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = HomeIds.content;
      LinearLayout layout = (LinearLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = HomeIds.error_layout;
      StateCardErrorLayout errorLayout = (StateCardErrorLayout) rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = HomeIds.item_list;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = HomeIds.loading_view;
      DotsLoadingView loadingView = (DotsLoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = HomeIds.title;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of another type throws
      // ClassCastException only once every child has been found.
      BetterViewAnimator rootAnimator = (BetterViewAnimator) rootView;

      return new LoadingStateBinding((BetterViewAnimator) rootView, button, layout, errorLayout,
          recyclerView, loadingView, textView, rootAnimator);
    }
    // This local shares its name with the block label. Java keeps labels in a separate namespace,
    // so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
