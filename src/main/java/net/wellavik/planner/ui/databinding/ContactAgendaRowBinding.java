/*
 * Wraps one inflated contact agenda row so callers reach its name text, detail text and CheckView
 * through fields instead of repeated lookups. inflate builds the row without attaching it, adds it
 * to parent only when asked, and hands the root to bind. bind resolves the three children in a
 * fixed order and stops at the first absent one.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.ui.views.check.CheckView;
import net.wellavik.planner.ui.R;

/**
 * Binding for a contact of the contact agenda: its name, its email or phone, and whether it is picked.
 */
public final class ContactAgendaRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final CheckView ivCheck;

  private ContactAgendaRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvDetail, @NonNull CheckView ivCheck) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvDetail = tvDetail;
    this.ivCheck = ivCheck;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAgendaRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent's layout params without attaching.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.contact_agenda_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAgendaRowBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.contact_agenda_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.contact_agenda_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.contact_agenda_check;
      CheckView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      // The root is cast here, so a row layout whose top view is not a LinearLayout fails with
      // ClassCastException.
      return new ContactAgendaRowBinding((LinearLayout) rootView, tvName, tvDetail, ivCheck);
    }
    // id still holds the ID of the lookup that failed, for example contact_agenda_detail when only
    // the detail view is absent, and its resource name goes into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
