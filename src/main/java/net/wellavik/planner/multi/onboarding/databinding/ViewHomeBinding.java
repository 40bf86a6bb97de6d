package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.onboarding.R;

/**
 * Views of the onboarding home (view_home, merged into HomeView): the sign-in and sign-up
 * buttons and the login link.
 */
public final class ViewHomeBinding {
  public final View rootView;

  public final GPButton facebook;

  public final GPButton google;

  public final GPButton email;

  public final TextView login;

  public ViewHomeBinding(View rootView, GPButton facebook, GPButton google, GPButton email, TextView login) {
    this.rootView = rootView;
    this.facebook = facebook;
    this.google = google;
    this.email = email;
    this.login = login;
  }

  /**
   * Looks the views up under view in this order and reports the first missing id by its resource
   * name.
   */
  public static ViewHomeBinding bind(View view) {
    int id = R.id.home_facebook;
    GPButton facebook = (GPButton)view.findViewById(id);
    if (facebook != null) {
      id = R.id.home_google;
      GPButton google = (GPButton)view.findViewById(id);
      if (google != null) {
        id = R.id.home_email;
        GPButton email = (GPButton)view.findViewById(id);
        if (email != null) {
          id = R.id.home_login;
          TextView login = (TextView)view.findViewById(id);
          if (login != null) {
            return new ViewHomeBinding(view, facebook, google, email, login);
          }
        }
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The layout is a merge layout: its views are added straight into parent, which becomes the
   * root.
   */
  public static ViewHomeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_home, parent);
    return bind(parent);
  }

  public View getRoot() {
    return this.rootView;
  }
}
