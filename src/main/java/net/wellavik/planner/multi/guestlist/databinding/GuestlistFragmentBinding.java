/*
 * Wraps the inflated guest list screen, whose root is a CoordinatorLayout, holding sixteen
 * required child views that range from the app bar and search field to the recycler, filter chips
 * and bottom bar. bind looks each child up in a fixed order, stops at the first one missing and
 * throws naming it. Otherwise it passes all of them to the constructor, which only stores them.
 * The fields are final, so each binding keeps the views it was given for its whole life.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.check.SquareCheckView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class GuestlistFragmentBinding {

   /**
    * Fields are declared in a different order from the constructor parameters and from bind's
    * lookups; only the constructor's assignments tie each parameter to its field.
    */
   public final AppBarLayout appBar;

   public final LinearLayout bottomBar;

   public final MaterialButton button;

   public final ChipGroup chipGroup;

   public final ConstraintLayout contentLayout;

   public final SquareCheckView checkView;

   public final TextView emptyText;

   public final ConstraintLayout footerLayout;

   public final BottomSheetHeaderView headerView;

   public final ConnectionErrorView errorView;

   public final HorizontalScrollView filterScroll;

   public final RecyclerView guestRecycler;

   public final CollapsingToolbarLayout toolbarLayout;

   public final CorporateLoadingView loadingView;

   public final EditText searchInput;

   public final View divider;

   public final CoordinatorLayout root;

   /**
    * The constructor takes seventeen parameters, several sharing a type. contentLayout and
    * footerLayout are adjacent ConstraintLayouts, so swapping them compiles and silently binds
    * each to the other's view. bind passes its arguments in its own lookup order, which matches
    * this parameter list.
    */
   public GuestlistFragmentBinding(CoordinatorLayout root, MaterialButton button,
         ConnectionErrorView errorView, ChipGroup chipGroup,
         CorporateLoadingView loadingView, ConstraintLayout contentLayout,
         ConstraintLayout footerLayout, EditText searchInput,
         AppBarLayout appBar, CollapsingToolbarLayout toolbarLayout,
         BottomSheetHeaderView headerView, SquareCheckView checkView,
         LinearLayout bottomBar, RecyclerView guestRecycler,
         HorizontalScrollView filterScroll, TextView emptyText, View divider) {
      this.root = root;
      this.button = button;
      this.errorView = errorView;
      this.chipGroup = chipGroup;
      this.loadingView = loadingView;
      this.contentLayout = contentLayout;
      this.footerLayout = footerLayout;
      this.searchInput = searchInput;
      this.appBar = appBar;
      this.toolbarLayout = toolbarLayout;
      this.headerView = headerView;
      this.checkView = checkView;
      this.bottomBar = bottomBar;
      this.guestRecycler = guestRecycler;
      this.filterScroll = filterScroll;
      this.emptyText = emptyText;
      this.divider = divider;
   }

   public static GuestlistFragmentBinding bind(View rootView) {
      // id keeps the last looked-up view id for the error message
      int id;
      // Sixteen lookups follow, each setting id first and breaking out on null. When several views
      // are absent, only the first in this order, starting with the action button, is reported,
      // and the ones after it are never searched.
      missingId: {
         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.actionButton;
         MaterialButton button = (MaterialButton) rootView.findViewById(id);
         if (button == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.errorView;
         ConnectionErrorView errorView = (ConnectionErrorView) rootView.findViewById(id);
         if (errorView == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.chipGroup;
         ChipGroup chipGroup = (ChipGroup) rootView.findViewById(id);
         if (chipGroup == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.loadingView;
         CorporateLoadingView loadingView = (CorporateLoadingView) rootView.findViewById(id);
         if (loadingView == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.contentLayout;
         ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
         if (contentLayout == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.footerLayout;
         ConstraintLayout footerLayout = (ConstraintLayout) rootView.findViewById(id);
         if (footerLayout == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.searchInput;
         EditText searchInput = (EditText) rootView.findViewById(id);
         if (searchInput == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.appBar;
         AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
         if (appBar == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.toolbarLayout;
         CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(id);
         if (toolbarLayout == null) {
            break missingId;
         }

         // This lookup uses GuestlistViewIds.headerView, the same id that BottomSheetBinding.bind
         // uses for its header. findViewById returns only the first view with that id it meets
         // under this root.
         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.headerView;
         BottomSheetHeaderView headerView = (BottomSheetHeaderView) rootView.findViewById(id);
         if (headerView == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.checkView;
         SquareCheckView checkView = (SquareCheckView) rootView.findViewById(id);
         if (checkView == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.bottomBar;
         LinearLayout bottomBar = (LinearLayout) rootView.findViewById(id);
         if (bottomBar == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.guestRecycler;
         RecyclerView guestRecycler = (RecyclerView) rootView.findViewById(id);
         if (guestRecycler == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.filterScroll;
         HorizontalScrollView filterScroll = (HorizontalScrollView) rootView.findViewById(id);
         if (filterScroll == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.emptyText;
         TextView emptyText = (TextView) rootView.findViewById(id);
         if (emptyText == null) {
            break missingId;
         }

         // divider is a plain View, so any view type with this id passes. This is the last lookup,
         // so reaching the return means all sixteen children were found.
         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.divider;
         View divider = rootView.findViewById(id);
         if (divider == null) {
            break missingId;
         }

         // The root is cast only here, after every child is found, so a root that is not a
         // CoordinatorLayout throws ClassCastException rather than the missing-view
         // NullPointerException.
         return new GuestlistFragmentBinding((CoordinatorLayout) rootView, button, errorView,
             chipGroup, loadingView, contentLayout, footerLayout, searchInput, appBar, toolbarLayout,
             headerView, checkView, bottomBar, guestRecycler, filterScroll, emptyText, divider);
      }
      // This line is reached only by a break above. id then names the first missing child, and the
      // NullPointerException carries that resource name rather than a bare number.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   public CoordinatorLayout getRoot() {
      return root;
   }
}
