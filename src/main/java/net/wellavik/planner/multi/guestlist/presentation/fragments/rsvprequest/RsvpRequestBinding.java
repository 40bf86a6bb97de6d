/*
 * Holds typed references to the rsvp_request layout's views, each found once by id. inflate
 * inflates the layout and hands its root to bind. bind looks up every required view and either
 * builds the binding or throws, naming the first id it could not find. The empty view is an
 * included layout, so it is held as a GuestListButtonBinding instead of a plain view.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import net.wellavik.planner.multi.guestlist.databinding.GuestListButtonBinding;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the RSVP request dialog: its toolbar, the search, the picked guests' chips, the guests and the empty view.
 */
public final class RsvpRequestBinding {
  /**
   * bind casts the given root to CoordinatorLayout, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final HorizontalScrollView chipScrollView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final RecyclerView rvContacts;

  /**
   * A binding, not a view; its root is the view found under rsvp_request_empty.
   */
  @NonNull
  public final GuestListButtonBinding emptyView;

  @NonNull
  public final ConnectionErrorView connectionError;

  @NonNull
  public final CorporateLoadingView loadingView;

  private RsvpRequestBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull EditText searchInput, @NonNull TextView messageText, @NonNull HorizontalScrollView chipScrollView, @NonNull ChipGroup chipGroup, @NonNull RecyclerView rvContacts, @NonNull GuestListButtonBinding emptyView, @NonNull ConnectionErrorView connectionError, @NonNull CorporateLoadingView loadingView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.searchInput = searchInput;
    this.messageText = messageText;
    this.chipScrollView = chipScrollView;
    this.chipGroup = chipGroup;
    this.rvContacts = rvContacts;
    this.emptyView = emptyView;
    this.connectionError = connectionError;
    this.loadingView = loadingView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RsvpRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so its layout params come from parent when one is
    // given. It is attached afterwards only when asked, and bind runs on the inflated root either
    // way.
    View root = inflater.inflate(R.layout.rsvp_request, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RsvpRequestBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still names the
    // view that was missing.
    missingId: {
      id = R.id.rsvp_request_toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.rsvp_request_search;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.rsvp_request_message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.rsvp_request_chips_scroll;
      HorizontalScrollView chipScrollView = rootView.findViewById(id);
      if (chipScrollView == null) {
        break missingId;
      }

      id = R.id.rsvp_request_chips;
      ChipGroup chipGroup = rootView.findViewById(id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.rsvp_request_list;
      RecyclerView rvContacts = rootView.findViewById(id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.rsvp_request_empty;
      // Found as a plain View and bound with GuestListButtonBinding only after the null check
      // passes.
      View emptyViewView = rootView.findViewById(id);
      if (emptyViewView == null) {
        break missingId;
      }
      GuestListButtonBinding emptyView = GuestListButtonBinding.bind(emptyViewView);

      id = R.id.rsvp_request_error;
      ConnectionErrorView connectionError = rootView.findViewById(id);
      if (connectionError == null) {
        break missingId;
      }

      id = R.id.rsvp_request_loading;
      CorporateLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their view. All ten fields are final, so the
      // binding does not change afterwards.
      return new RsvpRequestBinding((CoordinatorLayout) rootView, toolbar, searchInput, messageText, chipScrollView, chipGroup, rvContacts, emptyView, connectionError, loadingView);
    }
    // Reachable only through a break. getResourceName turns the int id into its resource name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
