/*
 * Finds ten required views of the onboarding_form_step layout (two MaterialButtons, three
 * GPButtons, two GPEditTexts and three TextViews) and keeps them in final fields. inflate attaches
 * the layout's views straight into the given parent and binds against that parent, so rootView and
 * getRoot are the parent, typed only as View. bind walks the ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.onboarding.R;

public final class OnboardingFormStepBinding {
  public final View rootView;

  /**
   * Two button classes coexist here. primary_material_button and secondary_material_button must
   * resolve to MaterialButton, and the form and submit ids to GPButton. A view of another class at
   * one of these ids makes bind throw ClassCastException rather than the missing-view error.
   */
  public final MaterialButton primaryMaterialButton;

  public final GPEditText inputField;

  public final GPButton firstFormButton;

  public final GPButton secondFormButton;

  public final MaterialButton secondaryMaterialButton;

  public final GPEditText secondaryInput;

  public final TextView formMessage;

  public final GPButton submitButton;

  public final TextView subtitle;

  public final TextView title;

  /**
   * Stores its arguments without checks, so only instances built by bind are known to have every
   * field non-null.
   */
  public OnboardingFormStepBinding(View rootView, MaterialButton primaryMaterialButton, GPEditText inputField, GPButton firstFormButton, GPButton secondFormButton, MaterialButton secondaryMaterialButton, GPEditText secondaryInput, TextView formMessage, GPButton submitButton, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.primaryMaterialButton = primaryMaterialButton;
    this.inputField = inputField;
    this.firstFormButton = firstFormButton;
    this.secondFormButton = secondFormButton;
    this.secondaryMaterialButton = secondaryMaterialButton;
    this.secondaryInput = secondaryInput;
    this.formMessage = formMessage;
    this.submitButton = submitButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Each nested check guards the next lookup, and id is reassigned before every search so the
   * throw below reports exactly where the chain stopped. For example, it reports form_message when
   * the first six views exist but that one does not.
   */
  public static OnboardingFormStepBinding bind(View view) {
    int id = R.id.primary_material_button;
    MaterialButton primaryMaterialButton = (MaterialButton)view.findViewById(id);
    if (primaryMaterialButton != null) {
      id = R.id.input_field;
      GPEditText inputField = (GPEditText)view.findViewById(id);
      if (inputField != null) {
        id = R.id.first_form_button;
        GPButton firstFormButton = (GPButton)view.findViewById(id);
        if (firstFormButton != null) {
          id = R.id.second_form_button;
          GPButton secondFormButton = (GPButton)view.findViewById(id);
          if (secondFormButton != null) {
            id = R.id.secondary_material_button;
            MaterialButton secondaryMaterialButton = (MaterialButton)view.findViewById(id);
            if (secondaryMaterialButton != null) {
              id = R.id.secondary_input;
              GPEditText secondaryInput = (GPEditText)view.findViewById(id);
              if (secondaryInput != null) {
                id = R.id.form_message;
                TextView formMessage = (TextView)view.findViewById(id);
                if (formMessage != null) {
                  id = R.id.submit_button;
                  GPButton submitButton = (GPButton)view.findViewById(id);
                  if (submitButton != null) {
                    id = R.id.subtitle;
                    TextView subtitle = (TextView)view.findViewById(id);
                    if (subtitle != null) {
                      id = R.id.title;
                      TextView title = (TextView)view.findViewById(id);
                      if (title != null) {
                        return new OnboardingFormStepBinding(view, primaryMaterialButton, inputField, firstFormButton, secondFormButton, secondaryMaterialButton, secondaryInput, formMessage, submitButton, subtitle, title);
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

  public static OnboardingFormStepBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a parent and no attach flag, the inflater adds the inflated views to parent. That is
    // why bind receives parent and not the inflate result.
    inflater.inflate(R.layout.onboarding_form_step, parent);
    return bind(parent);
  }

  /**
   * Returns the parent given to inflate when the binding was created that way, or the view passed
   * to bind otherwise.
   */
  public View getRoot() {
    return this.rootView;
  }
}
