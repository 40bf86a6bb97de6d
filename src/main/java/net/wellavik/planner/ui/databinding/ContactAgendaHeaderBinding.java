/*
 * Holds the FrameLayout root of contact_agenda_header and its title TextView, which
 * ContactAgendaAdapter fills from a ContactSectionHeader. inflate builds the layout, and bind
 * resolves the title by ID or throws.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.ui.R;

/**
 * Binding for a letter heading of the contact agenda.
 */
public final class ContactAgendaHeaderBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private ContactAgendaHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAgendaHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_agenda_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAgendaHeaderBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      // The layout ID is contact_agenda_header_title, not tvTitle, so the layout must keep that ID
      // for bind to find the view.
      id = R.id.contact_agenda_header_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ContactAgendaHeaderBinding((FrameLayout) rootView, tvTitle);
    }
    // id still holds the title's ID here; getResourceName turns it into the full resource name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
