package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import net.wellavik.planner.multi.onboarding.R;

/**
 * The views of one main option of the sign-up steps (signup_steps_main_option, a merge layout):
 * its icon, title and message. The root is the parent the layout was merged into.
 */
public final class SignupStepsMainOptionBinding {
  public final View rootView;

  public final ImageView icon;

  public final TextView title;

  public final TextView message;

  public SignupStepsMainOptionBinding(View rootView, ImageView icon, TextView title, TextView message) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.message = message;
  }

  /**
   * Requires the three ids under view and fails at the first one missing.
   */
  public static SignupStepsMainOptionBinding bind(View view) {
    int id = R.id.main_option_icon;
    ImageView icon = (ImageView)view.findViewById(id);
    if (icon != null) {
      id = R.id.main_option_title;
      TextView title = (TextView)view.findViewById(id);
      if (title != null) {
        id = R.id.main_option_message;
        TextView message = (TextView)view.findViewById(id);
        if (message != null) {
          return new SignupStepsMainOptionBinding(view, icon, title, message);
        }
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The layout's views are added directly into parent, which becomes the root.
   */
  public static SignupStepsMainOptionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.signup_steps_main_option, parent);
    return bind(parent);
  }

  public View getRoot() {
    return rootView;
  }
}
