/*
 * Binds a list layout that pairs a RecyclerView with a text view, both looked up by id beneath a
 * root stored as a plain View. bind checks the recycler first and the text second. It returns a
 * binding only when both exist, and otherwise throws with the first missing id.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListRecyclerBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View rootView;

  public GuestListRecyclerBinding(@NonNull final View rootView, @NonNull final RecyclerView recyclerView,
      @NonNull final TextView emptyText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @NonNull
  public static GuestListRecyclerBinding bind(@NonNull final View rootView) {
    // Keeps the id of the current lookup for the exception message.
    int id;
    missingId: {
      id = GuestlistViewIds.recyclerListId;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.emptyTextId;
      TextView emptyText = (TextView) rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // No root cast is made, so this binding accepts any root container.
      return new GuestListRecyclerBinding(rootView, recyclerView, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
