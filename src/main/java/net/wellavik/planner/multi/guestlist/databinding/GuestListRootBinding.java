/*
 * Wraps a LinearLayout root and exposes it both as the root and as the content layout; bind needs
 * no child lookups, so it has no missing-id path.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class GuestListRootBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout rootView;

  public GuestListRootBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListRootBinding bind(@NonNull final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the passed view, and a root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout contentLayout = (LinearLayout) rootView;

    return new GuestListRootBinding((LinearLayout) rootView, contentLayout);
  }
}
