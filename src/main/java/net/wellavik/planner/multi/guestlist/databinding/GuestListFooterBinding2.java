/*
 * Binds a FrameLayout root to its one GPLink child, found by the primaryText id. If that lookup
 * returns null, bind throws a NullPointerException naming the resource. Otherwise getRoot returns
 * the FrameLayout that bind received.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListFooterBinding2 {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GPLink link;

  public GuestListFooterBinding2(@NonNull FrameLayout rootView, @NonNull GPLink link) {
    this.rootView = rootView;
    this.link = link;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListFooterBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The link is looked up under the primaryText id, so a layout used with this binding must
      // give its GPLink that id.
      id = GuestlistViewIds.primaryText;
      GPLink link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      return new GuestListFooterBinding2((FrameLayout) rootView, link);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
