package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignUpStepsMainOptionView;
import net.wellavik.planner.multi.onboarding.R;

/**
 * Views of the sign-up steps home (signup_steps_home, merged into SignupStepsHomeView): the two
 * roles to start the sign-up steps with and the login link.
 */
public final class SignupStepsHomeBinding {
  public final View rootView;

  public final SignUpStepsMainOptionView gettingMarried;

  public final SignUpStepsMainOptionView guest;

  public final TextView signUpStepsHomeLogin;

  public SignupStepsHomeBinding(View rootView, SignUpStepsMainOptionView gettingMarried, SignUpStepsMainOptionView guest, TextView signUpStepsHomeLogin) {
    this.rootView = rootView;
    this.gettingMarried = gettingMarried;
    this.guest = guest;
    this.signUpStepsHomeLogin = signUpStepsHomeLogin;
  }

  /**
   * Looks the views up under view in this order and reports the first missing id by its resource
   * name.
   */
  public static SignupStepsHomeBinding bind(View view) {
    int id = R.id.signup_home_getting_married;
    SignUpStepsMainOptionView gettingMarried = (SignUpStepsMainOptionView)view.findViewById(id);
    if (gettingMarried != null) {
      id = R.id.signup_home_guest;
      SignUpStepsMainOptionView guest = (SignUpStepsMainOptionView)view.findViewById(id);
      if (guest != null) {
        id = R.id.signup_home_login;
        TextView signUpStepsHomeLogin = (TextView)view.findViewById(id);
        if (signUpStepsHomeLogin != null) {
          return new SignupStepsHomeBinding(view, gettingMarried, guest, signUpStepsHomeLogin);
        }
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The layout is a merge layout: its views are added straight into parent, which becomes the
   * root.
   */
  public static SignupStepsHomeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.signup_steps_home, parent);
    return bind(parent);
  }

  public View getRoot() {
    return this.rootView;
  }
}
