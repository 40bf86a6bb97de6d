/*
 * Binds the top-level home screen layout: a FrameLayout root holding a CoordinatorLayout, the
 * custom toolbar, a RecyclerView, a content frame, a loading view, a connection error view and a
 * KonfettiView. inflate builds HomeLayouts.home_screen and hands the root to bind. bind resolves
 * those seven children and returns a full instance, or throws a NullPointerException naming the
 * first one absent.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

import nl.dionsegijn.konfetti.KonfettiView;

public final class HomeScreenBinding {
  public final FrameLayout rootView;

  public final CoordinatorLayout coordinatorLayout;

  public final CorporateLoadingView loadingView;

  public final ConnectionErrorView connectionErrorView;

  public final KonfettiView confettiView;

  public final RecyclerView recyclerView;

  public final FrameLayout contentFrame;

  public final HomeScreenToolbar toolbar;

  /**
   * The parameter order matches the lookup order in bind, not the field order; references are
   * stored without checks.
   */
  public HomeScreenBinding(FrameLayout rootView,
      CoordinatorLayout coordinatorLayout,
      ConnectionErrorView connectionErrorView, KonfettiView confettiView,
      CorporateLoadingView loadingView, RecyclerView recyclerView,
      FrameLayout contentFrame, HomeScreenToolbar toolbar) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.connectionErrorView = connectionErrorView;
    this.confettiView = confettiView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the parent only shapes layout params, then calls addView itself
   * when attachToParent is true; a null parent is allowed only when attachToParent is false.
   */
  public static HomeScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(HomeLayouts.home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run coordinator, connection error, konfetti, loading, recycler, content frame, then
   * toolbar. id is set before each one, so a null result breaks out with the right id already
   * recorded. With only the toolbar absent, six lookups succeed and the message names toolbar.
   */
  public static HomeScreenBinding bind(View rootView) {
    int id;
    missingId: {
      id = HomeIds.coordinator;
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = HomeIds.connectionErrorView;
      ConnectionErrorView connectionErrorView = (ConnectionErrorView) rootView.findViewById(id);
      if (connectionErrorView == null) {
        break missingId;
      }

      id = HomeIds.konfettiView;
      KonfettiView confettiView = (KonfettiView) rootView.findViewById(id);
      if (confettiView == null) {
        break missingId;
      }

      id = HomeIds.loadingView;
      CorporateLoadingView loadingView = (CorporateLoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = HomeIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = HomeIds.contentFrame;
      FrameLayout contentFrame = (FrameLayout) rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = HomeIds.toolbar;
      HomeScreenToolbar toolbar = (HomeScreenToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast and the constructor call both happen only after all seven children are
      // present.
      return new HomeScreenBinding((FrameLayout) rootView, coordinatorLayout, connectionErrorView,
          confettiView, loadingView, recyclerView, contentFrame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
