/*
 * Holds typed references to the reset-password views, built either by inflate, which merges the
 * layout into a parent and binds that parent, or by bind on a view that already contains them.
 * bind walks the ids in one fixed nested chain, each lookup reached only if the previous view was
 * found, and keeps the current id in one variable so the exception names the view that failed. All
 * fields are final and set once by the constructor, and getRoot returns whatever view bind
 * searched under.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Objects;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.onboarding.R;

/**
 * Views of the reset-password form (reset_password, merged into ResetPasswordView): step 1 asks
 * for the email, step 2 confirms the mail was sent.
 */
public final class ResetPasswordBinding {
  /**
   * The view bind searched under; after inflate it is the parent, not a view created from the
   * layout.
   */
  public final View rootView;

  public final ScrollView scrollView;

  public final LinearLayout contentStep1;

  public final TextView subtitle;

  public final GPEditText resetEmail;

  /**
   * Bound from R.id.reset_send; no id named reset is looked up.
   */
  public final GPButton reset;

  /**
   * Looked up and typed as a plain TextView, not a GPButton.
   */
  public final TextView cancel;

  public final LinearLayout contentStep2;

  public final ImageView success;

  public final TextView confirmation;

  public final GPButton back;

  /**
   * Does no null checks; only bind guarantees that every argument is non-null.
   */
  public ResetPasswordBinding(View rootView, ScrollView scrollView, LinearLayout contentStep1, TextView subtitle, GPEditText resetEmail, GPButton reset, TextView cancel, LinearLayout contentStep2, ImageView success, TextView confirmation, GPButton back) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.contentStep1 = contentStep1;
    this.subtitle = subtitle;
    this.resetEmail = resetEmail;
    this.reset = reset;
    this.cancel = cancel;
    this.contentStep2 = contentStep2;
    this.success = success;
    this.confirmation = confirmation;
    this.back = back;
  }

  /**
   * Looks the views up under view in this order and reports the first missing id by its resource
   * name.
   */
  public static ResetPasswordBinding bind(View view) {
    // id is reassigned before each lookup, so when the chain stops it holds the first id not
    // found, e.g. a missing reset_subtitle leaves id at R.id.reset_subtitle.
    int id = R.id.reset_scroll_view;
    // If a view with this id exists but is of another type, the cast throws ClassCastException
    // instead of the NullPointerException below.
    ScrollView scrollView = (ScrollView)view.findViewById(id);
    if (scrollView != null) {
      id = R.id.reset_content_step1;
      LinearLayout contentStep1 = (LinearLayout)view.findViewById(id);
      if (contentStep1 != null) {
        id = R.id.reset_subtitle;
        TextView subtitle = (TextView)view.findViewById(id);
        if (subtitle != null) {
          id = R.id.reset_email;
          GPEditText resetEmail = (GPEditText)view.findViewById(id);
          if (resetEmail != null) {
            id = R.id.reset_send;
            GPButton reset = (GPButton)view.findViewById(id);
            if (reset != null) {
              id = R.id.reset_cancel;
              TextView cancel = (TextView)view.findViewById(id);
              if (cancel != null) {
                id = R.id.reset_content_step2;
                LinearLayout contentStep2 = (LinearLayout)view.findViewById(id);
                if (contentStep2 != null) {
                  id = R.id.reset_success;
                  ImageView success = (ImageView)view.findViewById(id);
                  if (success != null) {
                    id = R.id.reset_confirmation;
                    TextView confirmation = (TextView)view.findViewById(id);
                    if (confirmation != null) {
                      id = R.id.reset_back;
                      GPButton back = (GPButton)view.findViewById(id);
                      if (back != null) {
                        // The only return path, reached once all ten lookups succeed.
                        return new ResetPasswordBinding(view, scrollView, contentStep1, subtitle, resetEmail, reset, cancel, contentStep2, success, confirmation, back);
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

    // Reached only when a lookup returned null; getResourceName turns the int id into its
    // package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The layout is a merge layout: its views are added straight into parent, which becomes the
   * root.
   */
  public static ResetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Fails with the message "parent" before inflating, since a merge layout cannot be inflated
    // without a parent to hold its views.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent; its return value is dropped because bind
    // searches parent itself.
    inflater.inflate(R.layout.reset_password, parent);
    // bind searches all of parent's descendants, not only the views this call added.
    return bind(parent);
  }

  public View getRoot() {
    return this.rootView;
  }
}
