/*
 * Holds typed references to the twelve views of the second registration layout, plus the view they
 * were found under. inflate adds the layout's views straight into a parent and hands that parent
 * to bind. bind looks up each id in turn with findViewById and builds the binding only when every
 * lookup succeeds; otherwise it throws a NullPointerException. All fields are public and final,
 * set once by the constructor.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Objects;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown;
import net.wellavik.planner.ui.views.check.CheckView;
import net.wellavik.planner.multi.onboarding.R;

/**
 * Views of the second registration step (view_register_step2, merged into RegisterStep2View).
 */
public final class ViewRegisterStep2Binding {
  /**
   * This is the view passed to bind; for a binding made by inflate it is the parent, not a view
   * from the layout itself.
   */
  public final View rootView;

  public final ScrollView scrollView;

  public final TextView title;

  public final GPDropDown country;

  public final GPDropDown town;

  public final GPDropDown date;

  public final CheckView ivLegalConditions;

  public final TextView tvLegalConditions;

  /**
   * Found under its own id, register2_newsletter, separately from the ivNewsLetter check below.
   */
  public final RelativeLayout rlNewsLetterCheck;

  public final CheckView ivNewsLetter;

  public final GPButton register;

  public final TextView back;

  public final TextView cancel;

  /**
   * Stores the references as given without checking them; bind is the path that guarantees none is
   * null.
   */
  public ViewRegisterStep2Binding(View rootView, ScrollView scrollView, TextView title, GPDropDown country, GPDropDown town, GPDropDown date, CheckView ivLegalConditions, TextView tvLegalConditions, RelativeLayout rlNewsLetterCheck, CheckView ivNewsLetter, GPButton register, TextView back, TextView cancel) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.title = title;
    this.country = country;
    this.town = town;
    this.date = date;
    this.ivLegalConditions = ivLegalConditions;
    this.tvLegalConditions = tvLegalConditions;
    this.rlNewsLetterCheck = rlNewsLetterCheck;
    this.ivNewsLetter = ivNewsLetter;
    this.register = register;
    this.back = back;
    this.cancel = cancel;
  }

  /**
   * Looks the views up under view in this order and reports the first missing id by its resource
   * name.
   */
  public static ViewRegisterStep2Binding bind(View view) {
    // id is reassigned before each lookup, so when a lookup returns null it still holds the
    // failing id for the exception message. For example, if register2_town is absent, the town
    // check fails with id set to register2_town, and the later ids are never looked up.
    int id = R.id.register2_scroll_view;
    // The casts are unchecked, so a view of another type under this id throws ClassCastException
    // rather than the missing-view exception.
    ScrollView scrollView = (ScrollView)view.findViewById(id);
    if (scrollView != null) {
      id = R.id.register2_title;
      TextView title = (TextView)view.findViewById(id);
      if (title != null) {
        id = R.id.register2_country;
        GPDropDown country = (GPDropDown)view.findViewById(id);
        if (country != null) {
          id = R.id.register2_town;
          GPDropDown town = (GPDropDown)view.findViewById(id);
          if (town != null) {
            id = R.id.register2_date;
            GPDropDown date = (GPDropDown)view.findViewById(id);
            if (date != null) {
              id = R.id.register2_legal_check;
              CheckView ivLegalConditions = (CheckView)view.findViewById(id);
              if (ivLegalConditions != null) {
                id = R.id.register2_legal_text;
                TextView tvLegalConditions = (TextView)view.findViewById(id);
                if (tvLegalConditions != null) {
                  id = R.id.register2_newsletter;
                  RelativeLayout rlNewsLetterCheck = (RelativeLayout)view.findViewById(id);
                  if (rlNewsLetterCheck != null) {
                    id = R.id.register2_newsletter_check;
                    CheckView ivNewsLetter = (CheckView)view.findViewById(id);
                    if (ivNewsLetter != null) {
                      id = R.id.register2_register;
                      GPButton register = (GPButton)view.findViewById(id);
                      if (register != null) {
                        id = R.id.register2_back;
                        TextView back = (TextView)view.findViewById(id);
                        if (back != null) {
                          id = R.id.register2_cancel;
                          TextView cancel = (TextView)view.findViewById(id);
                          if (cancel != null) {
                            // Reached only when all twelve lookups returned non-null views.
                            return new ViewRegisterStep2Binding(view, scrollView, title, country, town, date, ivLegalConditions, tvLegalConditions, rlNewsLetterCheck, ivNewsLetter, register, back, cancel);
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
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The layout is a merge layout: its views are added straight into parent, which becomes the
   * root.
   */
  public static ViewRegisterStep2Binding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout cannot be inflated without a parent to attach its views to, so a null parent
    // is rejected here first.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_register_step2, parent);
    // bind searches the whole parent, and the returned binding's root is the parent.
    return bind(parent);
  }

  /**
   * For bindings made by inflate, this returns the parent the layout was merged into.
   */
  public View getRoot() {
    return this.rootView;
  }
}
