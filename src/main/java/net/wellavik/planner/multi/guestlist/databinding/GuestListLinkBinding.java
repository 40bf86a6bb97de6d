/*
 * Binds a ConstraintLayout whose single required child is a design-system link view found under
 * linkId. bind returns a binding holding both, or throws a NullPointerException naming linkId when
 * that view is absent.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListLinkBinding {
  @NonNull
  public final GPLink link;

  @NonNull
  public final ConstraintLayout rootView;

  public GuestListLinkBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final GPLink link) {
    this.rootView = rootView;
    this.link = link;
  }

  @NonNull
  public static GuestListLinkBinding bind(@NonNull final View rootView) {
    // With only one lookup, the failure path can report nothing but linkId.
    int id;
    missingId: {
      id = GuestlistViewIds.linkId;
      GPLink link = (GPLink) rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a ConstraintLayout throws ClassCastException.
      return new GuestListLinkBinding((ConstraintLayout) rootView, link);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
