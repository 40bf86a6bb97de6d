/*
 * Looks up two SignUpStepsMainOptionView entries plus the subtitle and title TextViews inside a
 * ScrollView root and keeps them as final fields. inflate builds the sign_up_steps_options tree
 * detached, attaches it when asked and binds it. bind throws a NullPointerException naming the
 * first id it cannot find.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import net.wellavik.planner.multi.onboarding.R;
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignUpStepsMainOptionView;

public final class SignUpStepsOptionsBinding {
  public final ScrollView rootView;

  public final SignUpStepsMainOptionView firstOption;

  public final SignUpStepsMainOptionView secondOption;

  public final TextView subtitle;

  public final TextView title;

  public SignUpStepsOptionsBinding(ScrollView rootView, SignUpStepsMainOptionView firstOption, SignUpStepsMainOptionView secondOption, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * first_option is searched before second_option, so when both are absent the message names
   * first_option. The root is cast to ScrollView only after all four lookups succeed.
   */
  public static SignUpStepsOptionsBinding bind(View view) {
    int id = R.id.first_option;
    SignUpStepsMainOptionView firstOption = (SignUpStepsMainOptionView)view.findViewById(id);
    if (firstOption != null) {
      id = R.id.second_option;
      SignUpStepsMainOptionView secondOption = (SignUpStepsMainOptionView)view.findViewById(id);
      if (secondOption != null) {
        id = R.id.subtitle;
        TextView subtitle = (TextView)view.findViewById(id);
        if (subtitle != null) {
          id = R.id.title;
          TextView title = (TextView)view.findViewById(id);
          if (title != null) {
            return new SignUpStepsOptionsBinding((ScrollView)view, firstOption, secondOption, subtitle, title);
          }
        }
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static SignUpStepsOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    int layout = R.layout.sign_up_steps_options;
    // The root is created detached so addView below controls attachment. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Returns the ScrollView root, the same object bind received.
   */
  public ScrollView getRoot() {
    return this.rootView;
  }
}
