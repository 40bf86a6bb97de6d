/*
 * Holds typed references to the login form's views, from inflate, which merges the layout into a
 * parent and binds it, or from bind on a view that already contains them. bind checks ten ids in a
 * fixed nested order and either returns a fully populated binding or throws naming the first id it
 * could not find. The fields are final and set only by the constructor, and getRoot hands back the
 * searched view.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Objects;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.onboarding.R;

/**
 * Views of the login form (view_login, merged into LoginView).
 */
public final class ViewLoginBinding {
  /**
   * After inflate this is the parent passed in, since the merge layout has no root of its own.
   */
  public final View rootView;

  public final ScrollView scrollView;

  public final TextView title;

  public final GPEditText email;

  public final GPEditText password;

  public final GPButton submit;

  /**
   * A TextView, not a button; it is looked up from R.id.login_reset_password.
   */
  public final TextView resetPassword;

  public final GPButton facebook;

  public final GPButton google;

  public final TextView register;

  /**
   * Bound from R.id.login_cancel as a TextView, unlike submit, facebook and google, which are
   * GPButtons.
   */
  public final TextView cancel;

  /**
   * Stores the arguments as given with no checks; bind is what ensures none is null.
   */
  public ViewLoginBinding(View rootView, ScrollView scrollView, TextView title, GPEditText email, GPEditText password, GPButton submit, TextView resetPassword, GPButton facebook, GPButton google, TextView register, TextView cancel) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.title = title;
    this.email = email;
    this.password = password;
    this.submit = submit;
    this.resetPassword = resetPassword;
    this.facebook = facebook;
    this.google = google;
    this.register = register;
    this.cancel = cancel;
  }

  /**
   * Looks the views up under view in this order and reports the first missing id by its resource
   * name.
   */
  public static ViewLoginBinding bind(View view) {
    // id tracks the lookup in progress, so after a failed lookup, e.g. of login_password, it still
    // holds that id for the exception message.
    int id = R.id.login_scroll_view;
    ScrollView scrollView = (ScrollView)view.findViewById(id);
    if (scrollView != null) {
      id = R.id.login_title;
      TextView title = (TextView)view.findViewById(id);
      if (title != null) {
        id = R.id.login_email;
        // A view with this id but a different class makes the cast throw ClassCastException
        // instead of the NullPointerException below.
        GPEditText email = (GPEditText)view.findViewById(id);
        if (email != null) {
          id = R.id.login_password;
          GPEditText password = (GPEditText)view.findViewById(id);
          if (password != null) {
            id = R.id.login_submit;
            GPButton submit = (GPButton)view.findViewById(id);
            if (submit != null) {
              id = R.id.login_reset_password;
              TextView resetPassword = (TextView)view.findViewById(id);
              if (resetPassword != null) {
                id = R.id.login_facebook;
                GPButton facebook = (GPButton)view.findViewById(id);
                if (facebook != null) {
                  id = R.id.login_google;
                  GPButton google = (GPButton)view.findViewById(id);
                  if (google != null) {
                    id = R.id.login_register;
                    TextView register = (TextView)view.findViewById(id);
                    if (register != null) {
                      id = R.id.login_cancel;
                      TextView cancel = (TextView)view.findViewById(id);
                      if (cancel != null) {
                        // Reached only when all ten views were found.
                        return new ViewLoginBinding(view, scrollView, title, email, password, submit, resetPassword, facebook, google, register, cancel);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Thrown only after some lookup returned null; getResourceName gives the id's
    // package:type/name string.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The layout is a merge layout: its views are added straight into parent, which becomes the
   * root.
   */
  public static ViewLoginBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked first because a merge layout needs a parent to inflate into.
    Objects.requireNonNull(parent, "parent");
    // Attaches the layout's views to parent; the returned view is not needed because bind works on
    // parent.
    inflater.inflate(R.layout.view_login, parent);
    // parent becomes the root, and bind searches everything under it, including views that were
    // there before this call.
    return bind(parent);
  }

  public View getRoot() {
    return this.rootView;
  }
}
