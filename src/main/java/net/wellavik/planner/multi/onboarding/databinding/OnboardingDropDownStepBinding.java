/*
 * Binds the onboarding_drop_down_step layout: a GPButton, two GPEditTexts, two TextViews and a
 * GPDropDown are found under a LinearLayout root and kept as final fields. inflate creates the
 * tree detached, optionally adds it to the parent, then binds the new root. The first missing view
 * stops bind with a NullPointerException naming its id.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.onboarding.R;

public final class OnboardingDropDownStepBinding {
  public final LinearLayout rootView;

  public final GPButton actionButton;

  public final GPEditText textInput;

  public final GPEditText extraInput;

  public final TextView subtitle;

  public final TextView title;

  public final GPDropDown secondDropDown;

  public OnboardingDropDownStepBinding(LinearLayout rootView, GPButton actionButton, GPEditText textInput, GPEditText extraInput, TextView subtitle, TextView title, GPDropDown secondDropDown) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.textInput = textInput;
    this.extraInput = extraInput;
    this.subtitle = subtitle;
    this.title = title;
    this.secondDropDown = secondDropDown;
  }

  /**
   * Lookups run in a fixed order, from action_button through second_drop_down. If text_input is
   * absent, extra_input and the rest are never searched and the error names text_input.
   */
  public static OnboardingDropDownStepBinding bind(View view) {
    int id = R.id.action_button;
    GPButton actionButton = (GPButton)view.findViewById(id);
    if (actionButton != null) {
      id = R.id.text_input;
      GPEditText textInput = (GPEditText)view.findViewById(id);
      if (textInput != null) {
        id = R.id.extra_input;
        GPEditText extraInput = (GPEditText)view.findViewById(id);
        if (extraInput != null) {
          id = R.id.subtitle;
          TextView subtitle = (TextView)view.findViewById(id);
          if (subtitle != null) {
            id = R.id.title;
            TextView title = (TextView)view.findViewById(id);
            if (title != null) {
              id = R.id.second_drop_down;
              GPDropDown secondDropDown = (GPDropDown)view.findViewById(id);
              if (secondDropDown != null) {
                return new OnboardingDropDownStepBinding((LinearLayout)view, actionButton, textInput, extraInput, subtitle, title, secondDropDown);
              }
            }
          }
        }
      }
    }

    // Only a null lookup reaches this line. With the five earlier views present and no drop-down,
    // id is second_drop_down and that name is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static OnboardingDropDownStepBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    int layout = R.layout.onboarding_drop_down_step;
    // false keeps the inflater from attaching the root itself, so addView below is the only attach
    // and happens at most once.
    View root = inflater.inflate(layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }
}
