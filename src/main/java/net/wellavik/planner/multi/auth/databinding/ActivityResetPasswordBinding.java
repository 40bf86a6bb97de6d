/*
 * Holds the ten views of the activity_reset_password layout, so the screen needs no lookups of its
 * own. inflate builds the layout with no parent and passes its root to bind. bind finds each view
 * under that root and either returns a binding holding all ten or throws. getRoot gives back that
 * same root. The fields are final and are set once by the constructor.
 */
package net.wellavik.planner.multi.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.auth.R;

/**
 * Views of ResetPasswordActivity (activity_reset_password): step 1 asks for the email, step 2
 * confirms the mail was sent.
 */
public final class ActivityResetPasswordBinding {
  /**
   * The view passed to bind is stored as it is, not looked up by id, so it may be a view of any
   * type.
   */
  public final View rootView;

  public final Toolbar toolbar;

  public final LinearLayout contentStep1;

  public final TextView subtitle;

  public final GPEditText resetEmail;

  /**
   * This field is found through R.id.reset_send, not through an id named submit.
   */
  public final GPButton submit;

  public final LinearLayout contentStep2;

  public final ImageView success;

  public final TextView confirmation;

  public final GPButton back;

  /**
   * Stores its arguments without checks; bind calls it only after all ten lookups have returned
   * non-null.
   */
  public ActivityResetPasswordBinding(View rootView, Toolbar toolbar, LinearLayout contentStep1, TextView subtitle, GPEditText resetEmail, GPButton submit, LinearLayout contentStep2, ImageView success, TextView confirmation, GPButton back) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.contentStep1 = contentStep1;
    this.subtitle = subtitle;
    this.resetEmail = resetEmail;
    this.submit = submit;
    this.contentStep2 = contentStep2;
    this.success = success;
    this.confirmation = confirmation;
    this.back = back;
  }

  /**
   * Looks the views up under view in this order and reports the first missing id by its resource
   * name.
   */
  public static ActivityResetPasswordBinding bind(View view) {
    // findViewById searches view and its descendants and returns the first match. Each cast fails
    // with ClassCastException, not the NullPointerException below, if the id belongs to a view of
    // another type.
    int id = R.id.reset_password_toolbar;
    Toolbar toolbar = (Toolbar)view.findViewById(id);
    if (toolbar != null) {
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
            GPButton submit = (GPButton)view.findViewById(id);
            if (submit != null) {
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
                      // Reached only when all ten lookups are non-null; any null skips straight to
                      // the throw, with id still holding the value of that lookup.
                      return new ActivityResetPasswordBinding(view, toolbar, contentStep1, subtitle, resetEmail, submit, contentStep2, success, confirmation, back);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * With a null parent the root gets no layout params from its XML layout_ attributes.
   */
  public static ActivityResetPasswordBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_reset_password, null, false));
  }

  public View getRoot() {
    return this.rootView;
  }
}
