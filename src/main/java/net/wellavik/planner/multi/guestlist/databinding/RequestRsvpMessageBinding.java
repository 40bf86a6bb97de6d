/*
 * Binds the RSVP request message screen: a toolbar, the message field, two check cards, a
 * connection error view and a loading view. inflate inflates request_rsvp_message detached,
 * attaches it only when asked, and delegates to bind. bind resolves the six children in order and
 * throws NullPointerException naming the first id that is not found. The binding has no behavior
 * of its own; callers drive the views through its public final fields.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.appbar.MaterialToolbar;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.ui.views.checkcard.CheckCardView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the RSVP request's message: toolbar, message, the website and public page cards.
 */
public final class RequestRsvpMessageBinding {
  /**
   * getRoot returns this as a CoordinatorLayout, a type fixed by the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final GPEditText messageEditText;

  @NonNull
  public final CheckCardView weddingWebsite;

  @NonNull
  public final CheckCardView requestRsvp;

  @NonNull
  public final ConnectionErrorView connectionError;

  @NonNull
  public final CorporateLoadingView loading;

  private RequestRsvpMessageBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull GPEditText messageEditText, @NonNull CheckCardView weddingWebsite, @NonNull CheckCardView requestRsvp, @NonNull ConnectionErrorView connectionError, @NonNull CorporateLoadingView loading) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.messageEditText = messageEditText;
    this.weddingWebsite = weddingWebsite;
    this.requestRsvp = requestRsvp;
    this.connectionError = connectionError;
    this.loading = loading;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestRsvpMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView would throw NullPointerException, so a
    // parent is needed in that case.
    View root = inflater.inflate(R.layout.request_rsvp_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestRsvpMessageBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // Each step overwrites id before its lookup, so after a break id is the failing one. A layout
    // that has the first four views but lacks request_message_error fails on that id, not on
    // loading.
    missingId: {
      id = R.id.request_message_toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.request_message_text;
      GPEditText messageEditText = rootView.findViewById(id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.request_message_website;
      CheckCardView weddingWebsite = rootView.findViewById(id);
      if (weddingWebsite == null) {
        break missingId;
      }

      id = R.id.request_message_rsvp;
      CheckCardView requestRsvp = rootView.findViewById(id);
      if (requestRsvp == null) {
        break missingId;
      }

      id = R.id.request_message_error;
      ConnectionErrorView connectionError = rootView.findViewById(id);
      if (connectionError == null) {
        break missingId;
      }

      id = R.id.request_message_loading;
      CorporateLoadingView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // All six views were found. A root that is not a CoordinatorLayout makes this cast throw.
      return new RequestRsvpMessageBinding((CoordinatorLayout) rootView, toolbar, messageEditText, weddingWebsite, requestRsvp, connectionError, loading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
