/*
 * Binds a FrameLayout root to a single GPLink found under the link id. bind returns the binding
 * when the lookup succeeds and throws a NullPointerException naming that id when it does not.
 * getRoot returns the root it was given.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListLinkBinding2 {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GPLink link;

  public GuestListLinkBinding2(@NonNull FrameLayout rootView, @NonNull GPLink link) {
    this.rootView = rootView;
    this.link = link;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListLinkBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The footer binding finds its GPLink under primaryText, but this layout's link is resolved
      // through its own link id.
      id = GuestlistViewIds.link;
      GPLink link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the root is another type, even once the
      // link is found.
      return new GuestListLinkBinding2((FrameLayout) rootView, link);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
