/*
 * Finds three GPButtons and a title TextView inside a view tree and keeps typed references to them
 * in final fields. If a lookup fails, it throws a NullPointerException naming the first id it
 * could not find. The inflate path adds the onboarding_buttons_step views directly to the caller's
 * parent and then binds against that parent, so rootView ends up being the parent itself.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.onboarding.R;

public final class OnboardingButtonsStepBinding {
  public final View rootView;

  public final GPButton firstOptionButton;

  public final GPButton secondOptionButton;

  public final GPButton thirdOptionButton;

  public final TextView optionsTitle;

  public OnboardingButtonsStepBinding(View rootView, GPButton firstOptionButton, GPButton secondOptionButton, GPButton thirdOptionButton, TextView optionsTitle) {
    this.rootView = rootView;
    this.firstOptionButton = firstOptionButton;
    this.secondOptionButton = secondOptionButton;
    this.thirdOptionButton = thirdOptionButton;
    this.optionsTitle = optionsTitle;
  }

  /**
   * Each lookup runs only after the previous one succeeded, and id always holds the last id tried.
   * If second_option_button is absent, the third button and the title are never searched, and the
   * message names second_option_button.
   */
  public static OnboardingButtonsStepBinding bind(View view) {
    int id = R.id.first_option_button;
    GPButton firstOptionButton = (GPButton)view.findViewById(id);
    if (firstOptionButton != null) {
      id = R.id.second_option_button;
      GPButton secondOptionButton = (GPButton)view.findViewById(id);
      if (secondOptionButton != null) {
        id = R.id.third_option_button;
        GPButton thirdOptionButton = (GPButton)view.findViewById(id);
        if (thirdOptionButton != null) {
          id = R.id.options_title;
          TextView optionsTitle = (TextView)view.findViewById(id);
          if (optionsTitle != null) {
            return new OnboardingButtonsStepBinding(view, firstOptionButton, secondOptionButton, thirdOptionButton, optionsTitle);
          }
        }
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * parent must be non-null: the two-argument inflate attaches the inflated views to it, and bind
   * then searches it. The returned binding's rootView is parent.
   */
  public static OnboardingButtonsStepBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.onboarding_buttons_step, parent);
    return bind(parent);
  }
}
