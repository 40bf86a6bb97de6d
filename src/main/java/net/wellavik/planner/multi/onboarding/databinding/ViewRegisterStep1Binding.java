/*
 * Holds typed references to the first registration step's views, created by inflate, which merges
 * the layout into a parent and binds it, or by bind on a view that already has them. bind checks
 * nine ids in a fixed nested chain, so a binding exists only when every view was found, and
 * otherwise throws naming the first missing id. The fields are final, set once in the constructor,
 * and getRoot returns the view bind searched.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Objects;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.onboarding.R;

/**
 * Views of the first registration step (view_register_step1, merged into RegisterStep1View).
 */
public final class ViewRegisterStep1Binding {
  /**
   * The view bind searched; after inflate it is the caller's parent, not a view from this layout.
   */
  public final View rootView;

  public final ScrollView scrollView1;

  public final TextView title;

  public final GPEditText etName1;

  public final GPEditText etEmail1;

  public final GPEditText etPassword1;

  /**
   * The only drop-down in this form, looked up from R.id.register1_role.
   */
  public final GPDropDown role;

  public final GPButton btnNext1;

  /**
   * Despite its prefix, this is bound as a TextView, while btnNext1 is a GPButton.
   */
  public final TextView btnLogin1;

  public final TextView cancel;

  /**
   * Assigns every argument without checks; bind only calls it once all nine views are found.
   */
  public ViewRegisterStep1Binding(View rootView, ScrollView scrollView1, TextView title, GPEditText etName1, GPEditText etEmail1, GPEditText etPassword1, GPDropDown role, GPButton btnNext1, TextView btnLogin1, TextView cancel) {
    this.rootView = rootView;
    this.scrollView1 = scrollView1;
    this.title = title;
    this.etName1 = etName1;
    this.etEmail1 = etEmail1;
    this.etPassword1 = etPassword1;
    this.role = role;
    this.btnNext1 = btnNext1;
    this.btnLogin1 = btnLogin1;
    this.cancel = cancel;
  }

  /**
   * Looks the views up under view in this order and reports the first missing id by its resource
   * name.
   */
  public static ViewRegisterStep1Binding bind(View view) {
    // id is overwritten before each lookup, so a missing register1_email, for instance, leaves id
    // at R.id.register1_email for the error message.
    int id = R.id.register1_scroll_view;
    ScrollView scrollView1 = (ScrollView)view.findViewById(id);
    if (scrollView1 != null) {
      id = R.id.register1_title;
      TextView title = (TextView)view.findViewById(id);
      if (title != null) {
        id = R.id.register1_name;
        GPEditText etName1 = (GPEditText)view.findViewById(id);
        if (etName1 != null) {
          id = R.id.register1_email;
          GPEditText etEmail1 = (GPEditText)view.findViewById(id);
          if (etEmail1 != null) {
            id = R.id.register1_password;
            GPEditText etPassword1 = (GPEditText)view.findViewById(id);
            if (etPassword1 != null) {
              id = R.id.register1_role;
              // A view with this id that is not a GPDropDown makes the cast throw
              // ClassCastException rather than the NullPointerException below.
              GPDropDown role = (GPDropDown)view.findViewById(id);
              if (role != null) {
                id = R.id.register1_next;
                GPButton btnNext1 = (GPButton)view.findViewById(id);
                if (btnNext1 != null) {
                  id = R.id.register1_login;
                  TextView btnLogin1 = (TextView)view.findViewById(id);
                  if (btnLogin1 != null) {
                    id = R.id.register1_cancel;
                    TextView cancel = (TextView)view.findViewById(id);
                    if (cancel != null) {
                      // The single return path, reached only when all nine lookups succeed.
                      return new ViewRegisterStep1Binding(view, scrollView1, title, etName1, etEmail1, etPassword1, role, btnNext1, btnLogin1, cancel);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Reached only when a lookup returned null; getResourceName gives the id as a
    // package:type/name string.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The layout is a merge layout: its views are added straight into parent, which becomes the
   * root.
   */
  public static ViewRegisterStep1Binding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Fails fast with the message "parent", as a merge layout cannot be inflated without a parent.
    Objects.requireNonNull(parent, "parent");
    // Adds the layout's views directly to parent; the returned view is ignored because bind
    // searches parent.
    inflater.inflate(R.layout.view_register_step1, parent);
    // Searches all of parent's descendants, not just the views this call added, and makes parent
    // the root.
    return bind(parent);
  }

  public View getRoot() {
    return this.rootView;
  }
}
