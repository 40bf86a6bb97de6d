/*
 * Wraps a layout whose single view is a GPFilterBarView and exposes it both as the root and as
 * filterBar. bind checks for null, casts the view and stores the same object in both fields.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView;

public final class GuestListFilterBarBinding {
  @NonNull
  public final GPFilterBarView rootView;

  @NonNull
  public final GPFilterBarView filterBar;

  public GuestListFilterBarBinding(@NonNull GPFilterBarView rootView,
      @NonNull GPFilterBarView filterBar) {
    this.rootView = rootView;
    this.filterBar = filterBar;
  }

  @NonNull
  public GPFilterBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListFilterBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: filterBar is the root itself, so rootView and filterBar are the
    // same object in every binding bind creates.
    GPFilterBarView filterBar = (GPFilterBarView) rootView;

    return new GuestListFilterBarBinding((GPFilterBarView) rootView, filterBar);
  }
}
