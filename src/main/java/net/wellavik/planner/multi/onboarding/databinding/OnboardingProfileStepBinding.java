/*
 * Resolves the onboarding_profile_step layout into one object. bind searches a FrameLayout-rooted
 * tree for twenty ids in a fixed order and builds the binding only when every lookup returns a
 * view. The views include buttons, text inputs, two check boxes with a label and container, two
 * drop-downs, an avatar image with its container and label, layout containers, a divider and a
 * CorporateLoadingView. inflate produces a detached tree, attaches it to the parent on request and
 * routes it through bind, so both entry points apply the same checks.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox;
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.onboarding.R;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

/**
 * Holds typed references to the twenty views of the onboarding_profile_step layout. Every field
 * is non-null after bind; the root itself is exposed as a FrameLayout.
 */
public final class OnboardingProfileStepBinding {
  /**
   * Holds the view passed to bind, which must be a FrameLayout. Every other field is found by id
   * under it, or is the root itself if the root's own id matches.
   */
  public final FrameLayout rootView;

  public final GPButton actionButton;

  public final GPEditText inputField;

  public final GPCheckBox firstCheckBox;

  public final TextView checkBoxLabel;

  public final LinearLayout checkBoxContainer;

  /**
   * Typed as plain View, so any view class at the divider id is accepted and bind does no cast for
   * it.
   */
  public final View divider;

  public final GPEditText textInput;

  public final GPCheckBox secondCheckBox;

  /**
   * contentContainer is a ConstraintLayout, while formContainer, checkBoxContainer and
   * imageContainer are LinearLayouts. Changing a container's class in the layout makes the
   * matching cast in bind throw ClassCastException.
   */
  public final ConstraintLayout contentContainer;

  public final LinearLayout formContainer;

  public final GPEditText secondaryInput;

  /**
   * firstActionButton and secondActionButton use ids separate from action_button, so all three
   * buttons must be present for bind to succeed.
   */
  public final GPButton firstActionButton;

  public final GPButton secondActionButton;

  public final ShapeableImageView avatarImage;

  public final LinearLayout imageContainer;

  public final TextView imageLabel;

  public final TextView title;

  public final GPDropDown firstDropDown;

  public final GPDropDown secondDropDown;

  /**
   * Checked last in bind, so a missing loading view is detected only after all nineteen other
   * lookups succeed.
   */
  public final CorporateLoadingView loadingView;

  /**
   * Assigns all twenty-one references as given with no null checks. The non-null guarantee holds
   * only for bindings built by bind.
   */
  public OnboardingProfileStepBinding(FrameLayout rootView, GPButton actionButton, GPEditText inputField, GPCheckBox firstCheckBox, TextView checkBoxLabel, LinearLayout checkBoxContainer, View divider, GPEditText textInput, GPCheckBox secondCheckBox, ConstraintLayout contentContainer, LinearLayout formContainer, GPEditText secondaryInput, GPButton firstActionButton, GPButton secondActionButton, ShapeableImageView avatarImage, LinearLayout imageContainer, TextView imageLabel, TextView title, GPDropDown firstDropDown, GPDropDown secondDropDown, CorporateLoadingView loadingView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.inputField = inputField;
    this.firstCheckBox = firstCheckBox;
    this.checkBoxLabel = checkBoxLabel;
    this.checkBoxContainer = checkBoxContainer;
    this.divider = divider;
    this.textInput = textInput;
    this.secondCheckBox = secondCheckBox;
    this.contentContainer = contentContainer;
    this.formContainer = formContainer;
    this.secondaryInput = secondaryInput;
    this.firstActionButton = firstActionButton;
    this.secondActionButton = secondActionButton;
    this.avatarImage = avatarImage;
    this.imageContainer = imageContainer;
    this.imageLabel = imageLabel;
    this.title = title;
    this.firstDropDown = firstDropDown;
    this.secondDropDown = secondDropDown;
    this.loadingView = loadingView;
  }

  /**
   * Each lookup reassigns id before searching, so the message reports the id whose lookup failed.
   * If avatar_image and title are both absent, avatar_image is reported because it is searched
   * first.
   */
  public static OnboardingProfileStepBinding bind(View view) {
    int id = R.id.action_button;
    GPButton actionButton = (GPButton)view.findViewById(id);
    if (actionButton != null) {
      id = R.id.input_field;
      GPEditText inputField = (GPEditText)view.findViewById(id);
      if (inputField != null) {
        id = R.id.first_check_box;
        GPCheckBox firstCheckBox = (GPCheckBox)view.findViewById(id);
        if (firstCheckBox != null) {
          id = R.id.check_box_label;
          TextView checkBoxLabel = (TextView)view.findViewById(id);
          if (checkBoxLabel != null) {
            id = R.id.check_box_container;
            LinearLayout checkBoxContainer = (LinearLayout)view.findViewById(id);
            if (checkBoxContainer != null) {
              id = R.id.divider;
              View divider = view.findViewById(id);
              if (divider != null) {
                id = R.id.text_input;
                GPEditText textInput = (GPEditText)view.findViewById(id);
                if (textInput != null) {
                  id = R.id.second_check_box;
                  GPCheckBox secondCheckBox = (GPCheckBox)view.findViewById(id);
                  if (secondCheckBox != null) {
                    // A ClassCastException here, rather than a null, means a view exists at
                    // content_container but is not a ConstraintLayout.
                    id = R.id.content_container;
                    ConstraintLayout contentContainer = (ConstraintLayout)view.findViewById(id);
                    if (contentContainer != null) {
                      id = R.id.form_container;
                      LinearLayout formContainer = (LinearLayout)view.findViewById(id);
                      if (formContainer != null) {
                        id = R.id.secondary_input;
                        GPEditText secondaryInput = (GPEditText)view.findViewById(id);
                        if (secondaryInput != null) {
                          id = R.id.first_action_button;
                          GPButton firstActionButton = (GPButton)view.findViewById(id);
                          if (firstActionButton != null) {
                            id = R.id.second_action_button;
                            GPButton secondActionButton = (GPButton)view.findViewById(id);
                            if (secondActionButton != null) {
                              // The ShapeableImageView, its LinearLayout container and its
                              // TextView label are looked up in consecutive steps. A missing image
                              // stops the search before the container and label are tried.
                              id = R.id.avatar_image;
                              ShapeableImageView avatarImage = (ShapeableImageView)view.findViewById(id);
                              if (avatarImage != null) {
                                id = R.id.image_container;
                                LinearLayout imageContainer = (LinearLayout)view.findViewById(id);
                                if (imageContainer != null) {
                                  id = R.id.image_label;
                                  TextView imageLabel = (TextView)view.findViewById(id);
                                  if (imageLabel != null) {
                                    id = R.id.title;
                                    TextView title = (TextView)view.findViewById(id);
                                    if (title != null) {
                                      id = R.id.first_drop_down;
                                      GPDropDown firstDropDown = (GPDropDown)view.findViewById(id);
                                      if (firstDropDown != null) {
                                        id = R.id.second_drop_down;
                                        GPDropDown secondDropDown = (GPDropDown)view.findViewById(id);
                                        if (secondDropDown != null) {
                                          id = R.id.loading_view;
                                          CorporateLoadingView loadingView = (CorporateLoadingView)view.findViewById(id);
                                          if (loadingView != null) {
                                            // The root cast happens only at this point, after
                                            // every child has been found. A root that is not a
                                            // FrameLayout therefore fails with ClassCastException
                                            // even though all children are present.
                                            return new OnboardingProfileStepBinding((FrameLayout)view, actionButton, inputField, firstCheckBox, checkBoxLabel, checkBoxContainer, divider, textInput, secondCheckBox, contentContainer, formContainer, secondaryInput, firstActionButton, secondActionButton, avatarImage, imageContainer, imageLabel, title, firstDropDown, secondDropDown, loadingView);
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
                  }
                }
              }
            }
          }
        }
      }
    }

    // Reached only after a null lookup. getResourceName turns the id into a readable name such as
    // "<package>:id/loading_view".
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * parent is handed to inflate only for layout params, and the root stays detached unless
   * attachToParent is true. In that case a null parent makes addView throw NullPointerException.
   */
  public static OnboardingProfileStepBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    int layout = R.layout.onboarding_profile_step;
    View root = inflater.inflate(layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Returns rootView typed as FrameLayout, the same object bind received.
   */
  public FrameLayout getRoot() {
    return this.rootView;
  }
}
