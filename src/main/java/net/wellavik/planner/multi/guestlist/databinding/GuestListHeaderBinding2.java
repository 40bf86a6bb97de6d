/*
 * Binds a LinearLayout root to a nested LinearLayout container and two TextViews. bind finds the
 * container, then the primary text, then the secondary text, and throws a NullPointerException
 * naming the first id that has no view. When all three are found it returns a binding whose
 * getRoot is the root it received.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListHeaderBinding2 {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public GuestListHeaderBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.container = container;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListHeaderBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.textContainer;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // firstText is taken from the primaryText id and secondText from secondaryText. Swapping the
      // ids here would swap which field each text view lands in.
      id = GuestlistViewIds.primaryText;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = GuestlistViewIds.secondaryText;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      return new GuestListHeaderBinding2((LinearLayout) rootView, container, firstText, secondText);
    }
    // If the container is present but primaryText has no view, id is GuestlistViewIds.primaryText
    // and the secondary text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
