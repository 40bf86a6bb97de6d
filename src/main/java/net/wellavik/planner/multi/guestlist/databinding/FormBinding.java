/*
 * Binds the invitation form layout to seven typed fields: three text inputs for the title and the
 * two names, three dropdowns for event, date and location, and a message input. inflate builds the
 * view without attaching it, adds it to the parent if asked, and passes it to bind. bind resolves
 * each id in a fixed order and throws on the first one absent. RsvpEditOnlineInvitationsBinding
 * also builds this binding, handing it the form view it found.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the invitation's form.
 */
public final class FormBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GPEditText titleInput;

  @NonNull
  public final GPEditText userNameInput;

  @NonNull
  public final GPEditText partnerNameInput;

  @NonNull
  public final GPDropDown eventDropdown;

  @NonNull
  public final GPDropDown dateDropdown;

  @NonNull
  public final GPDropDown locationDropdown;

  @NonNull
  public final GPEditText messageInput;

  private FormBinding(@NonNull LinearLayout rootView, @NonNull GPEditText titleInput, @NonNull GPEditText userNameInput, @NonNull GPEditText partnerNameInput, @NonNull GPDropDown eventDropdown, @NonNull GPDropDown dateDropdown, @NonNull GPDropDown locationDropdown, @NonNull GPEditText messageInput) {
    this.rootView = rootView;
    this.titleInput = titleInput;
    this.userNameInput = userNameInput;
    this.partnerNameInput = partnerNameInput;
    this.eventDropdown = eventDropdown;
    this.dateDropdown = dateDropdown;
    this.locationDropdown = locationDropdown;
    this.messageInput = messageInput;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params without adding the view,
    // so the addView below happens at most once.
    View root = inflater.inflate(R.layout.rsvp_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // Lookups run title, user name, partner name, event, date, location, message. If two are
    // missing, say date and message, only rsvp_form_date is reported, because the block exits at
    // the first failure.
    missingId: {
      id = R.id.rsvp_form_title;
      GPEditText titleInput = rootView.findViewById(id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.rsvp_form_user_name;
      GPEditText userNameInput = rootView.findViewById(id);
      if (userNameInput == null) {
        break missingId;
      }

      id = R.id.rsvp_form_partner_name;
      GPEditText partnerNameInput = rootView.findViewById(id);
      if (partnerNameInput == null) {
        break missingId;
      }

      id = R.id.rsvp_form_event;
      GPDropDown eventDropdown = rootView.findViewById(id);
      if (eventDropdown == null) {
        break missingId;
      }

      id = R.id.rsvp_form_date;
      GPDropDown dateDropdown = rootView.findViewById(id);
      if (dateDropdown == null) {
        break missingId;
      }

      id = R.id.rsvp_form_location;
      GPDropDown locationDropdown = rootView.findViewById(id);
      if (locationDropdown == null) {
        break missingId;
      }

      id = R.id.rsvp_form_message;
      GPEditText messageInput = rootView.findViewById(id);
      if (messageInput == null) {
        break missingId;
      }

      // Reaching here means all seven lookups succeeded. The root must still be a LinearLayout, or
      // the cast throws.
      return new FormBinding((LinearLayout) rootView, titleInput, userNameInput, partnerNameInput, eventDropdown, dateDropdown, locationDropdown, messageInput);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
