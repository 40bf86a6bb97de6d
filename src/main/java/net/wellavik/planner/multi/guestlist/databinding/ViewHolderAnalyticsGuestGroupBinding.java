/*
 * Binds one guest group row of the analytics: a name text, an attendance text and a ProgressBar.
 * inflate inflates view_holder_analytics_guest_group detached, attaches it to the parent only when
 * attachToParent is true, and hands it to bind. bind looks up the three views in order and throws
 * NullPointerException naming the first missing id.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for a group's attendance in the analytics: its name, count and bar.
 */
public final class ViewHolderAnalyticsGuestGroupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupAttendance;

  /**
   * bind only finds this bar; its progress and maximum stay as the layout sets them until a caller
   * changes them.
   */
  @NonNull
  public final ProgressBar pbGroupAttendanceProgress;

  private ViewHolderAnalyticsGuestGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGroupName, @NonNull TextView tvGroupAttendance, @NonNull ProgressBar pbGroupAttendanceProgress) {
    this.rootView = rootView;
    this.tvGroupName = tvGroupName;
    this.tvGroupAttendance = tvGroupAttendance;
    this.pbGroupAttendanceProgress = pbGroupAttendanceProgress;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAnalyticsGuestGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params here, and with attachToParent true it must not be
    // null.
    View root = inflater.inflate(R.layout.view_holder_analytics_guest_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAnalyticsGuestGroupBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // id is reassigned before each lookup, so a layout missing analytics_group_progress reaches
    // the throw with that id.
    missingId: {
      id = R.id.analytics_group_name;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.analytics_group_attendance;
      TextView tvGroupAttendance = rootView.findViewById(id);
      if (tvGroupAttendance == null) {
        break missingId;
      }

      id = R.id.analytics_group_progress;
      ProgressBar pbGroupAttendanceProgress = rootView.findViewById(id);
      if (pbGroupAttendanceProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ViewHolderAnalyticsGuestGroupBinding((LinearLayout) rootView, tvGroupName, tvGroupAttendance, pbGroupAttendanceProgress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
