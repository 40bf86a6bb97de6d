/*
 * Binds the onboarding_switch_step layout, which holds two parallel groups plus a shared GPButton,
 * subtitle and title, all under a LinearLayout root. Each group is made of a GPEditText, a
 * GPSwitch and three TextViews. bind searches thirteen ids in order, first group before second,
 * and builds the binding only when every lookup finds a view. Otherwise it throws a
 * NullPointerException naming the first missing id. inflate creates the tree detached, optionally
 * adds it to the parent and runs it through bind.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.libraries.lib_design_system.views.gpswitch.GPSwitch;
import net.wellavik.planner.multi.onboarding.R;

public final class OnboardingSwitchStepBinding {
  public final LinearLayout rootView;

  public final GPButton actionButton;

  /**
   * The first* and second* fields form two groups with the same types in the same order:
   * GPEditText, GPSwitch, then three TextViews.
   */
  public final GPEditText firstInput;

  public final GPSwitch firstSwitch;

  public final TextView firstLabel;

  public final TextView firstSwitchLabel;

  public final TextView firstDescription;

  public final GPEditText secondInput;

  public final GPSwitch secondSwitch;

  public final TextView secondLabel;

  public final TextView secondSwitchLabel;

  public final TextView secondDescription;

  public final TextView subtitle;

  public final TextView title;

  /**
   * No checks on the arguments: fourteen references are stored as passed, so a hand-built binding
   * may carry nulls that bind would have rejected.
   */
  public OnboardingSwitchStepBinding(LinearLayout rootView, GPButton actionButton, GPEditText firstInput, GPSwitch firstSwitch, TextView firstLabel, TextView firstSwitchLabel, TextView firstDescription, GPEditText secondInput, GPSwitch secondSwitch, TextView secondLabel, TextView secondSwitchLabel, TextView secondDescription, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstInput = firstInput;
    this.firstSwitch = firstSwitch;
    this.firstLabel = firstLabel;
    this.firstSwitchLabel = firstSwitchLabel;
    this.firstDescription = firstDescription;
    this.secondInput = secondInput;
    this.secondSwitch = secondSwitch;
    this.secondLabel = secondLabel;
    this.secondSwitchLabel = secondSwitchLabel;
    this.secondDescription = secondDescription;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Search order is action_button, the five first-group ids, the five second-group ids, subtitle,
   * then title. For example, if only second_switch is missing, the first seven lookups succeed and
   * the eighth returns null. The nesting then unwinds with id still equal to second_switch for the
   * error message.
   */
  public static OnboardingSwitchStepBinding bind(View view) {
    int id = R.id.action_button;
    GPButton actionButton = (GPButton)view.findViewById(id);
    if (actionButton != null) {
      id = R.id.first_input;
      GPEditText firstInput = (GPEditText)view.findViewById(id);
      if (firstInput != null) {
        id = R.id.first_switch;
        GPSwitch firstSwitch = (GPSwitch)view.findViewById(id);
        if (firstSwitch != null) {
          id = R.id.first_label;
          TextView firstLabel = (TextView)view.findViewById(id);
          if (firstLabel != null) {
            id = R.id.first_switch_label;
            TextView firstSwitchLabel = (TextView)view.findViewById(id);
            if (firstSwitchLabel != null) {
              id = R.id.first_description;
              TextView firstDescription = (TextView)view.findViewById(id);
              if (firstDescription != null) {
                id = R.id.second_input;
                GPEditText secondInput = (GPEditText)view.findViewById(id);
                if (secondInput != null) {
                  id = R.id.second_switch;
                  GPSwitch secondSwitch = (GPSwitch)view.findViewById(id);
                  if (secondSwitch != null) {
                    id = R.id.second_label;
                    TextView secondLabel = (TextView)view.findViewById(id);
                    if (secondLabel != null) {
                      id = R.id.second_switch_label;
                      TextView secondSwitchLabel = (TextView)view.findViewById(id);
                      if (secondSwitchLabel != null) {
                        id = R.id.second_description;
                        TextView secondDescription = (TextView)view.findViewById(id);
                        if (secondDescription != null) {
                          id = R.id.subtitle;
                          TextView subtitle = (TextView)view.findViewById(id);
                          if (subtitle != null) {
                            id = R.id.title;
                            TextView title = (TextView)view.findViewById(id);
                            if (title != null) {
                              // Casting the root comes last, so a root that is not a LinearLayout
                              // throws ClassCastException only after all thirteen children were
                              // found.
                              return new OnboardingSwitchStepBinding((LinearLayout)view, actionButton, firstInput, firstSwitch, firstLabel, firstSwitchLabel, firstDescription, secondInput, secondSwitch, secondLabel, secondSwitchLabel, secondDescription, subtitle, title);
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

    // getResourceName converts the int id to its resource name for the message. It throws
    // Resources.NotFoundException if the id is not a known resource.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static OnboardingSwitchStepBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    int layout = R.layout.onboarding_switch_step;
    // parent supplies layout params only. The root is attached by addView below when requested,
    // and that call needs a non-null parent.
    View root = inflater.inflate(layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }
}
