/*
 * Binds the invitation preview screen: back button, cover, the invitation's text fields, the
 * confirm and website areas, the send button, and the content, error and loading containers.
 * inflate inflates rsvp_invitation_preview detached, adds it to the parent only on request, and
 * calls bind. bind looks up fifteen views in a fixed order and throws NullPointerException
 * carrying the resource name of the first one missing, so a binding exists only when every view
 * was found.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the online invitation's preview and its send button.
 */
public final class RsvpInvitationPreviewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView couplesNames;

  @NonNull
  public final TextView event;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView message;

  /**
   * Fields typed View accept any widget with the matching id. Typed fields such as the TextViews
   * throw ClassCastException at lookup if the layout uses another widget.
   */
  @NonNull
  public final View confirmAssistance;

  /**
   * websiteContainer and websiteLink are separate lookups from the root, so the link is found
   * anywhere under the root, not only inside the container.
   */
  @NonNull
  public final View websiteContainer;

  @NonNull
  public final TextView websiteLink;

  @NonNull
  public final Button rsvpRequestButton;

  @NonNull
  public final View content;

  /**
   * content, error and loading are bound separately, and bind leaves their visibility as the
   * layout declares it.
   */
  @NonNull
  public final View error;

  @NonNull
  public final CorporateLoadingView loading;

  private RsvpInvitationPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton, @NonNull ImageView coverImage, @NonNull TextView title, @NonNull TextView couplesNames, @NonNull TextView event, @NonNull TextView date, @NonNull TextView location, @NonNull TextView message, @NonNull View confirmAssistance, @NonNull View websiteContainer, @NonNull TextView websiteLink, @NonNull Button rsvpRequestButton, @NonNull View content, @NonNull View error, @NonNull CorporateLoadingView loading) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.coverImage = coverImage;
    this.title = title;
    this.couplesNames = couplesNames;
    this.event = event;
    this.date = date;
    this.location = location;
    this.message = message;
    this.confirmAssistance = confirmAssistance;
    this.websiteContainer = websiteContainer;
    this.websiteLink = websiteLink;
    this.rsvpRequestButton = rsvpRequestButton;
    this.content = content;
    this.error = error;
    this.loading = loading;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RsvpInvitationPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.rsvp_invitation_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RsvpInvitationPreviewBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // id tracks the current lookup. If preview_website_link is missing, id holds that value at the
    // break and the message names it.
    missingId: {
      id = R.id.preview_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.preview_cover;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.preview_names;
      TextView couplesNames = rootView.findViewById(id);
      if (couplesNames == null) {
        break missingId;
      }

      id = R.id.preview_event;
      TextView event = rootView.findViewById(id);
      if (event == null) {
        break missingId;
      }

      id = R.id.preview_date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.preview_location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.preview_message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.preview_confirm;
      View confirmAssistance = rootView.findViewById(id);
      if (confirmAssistance == null) {
        break missingId;
      }

      id = R.id.preview_website;
      View websiteContainer = rootView.findViewById(id);
      if (websiteContainer == null) {
        break missingId;
      }

      id = R.id.preview_website_link;
      TextView websiteLink = rootView.findViewById(id);
      if (websiteLink == null) {
        break missingId;
      }

      id = R.id.preview_send;
      Button rsvpRequestButton = rootView.findViewById(id);
      if (rsvpRequestButton == null) {
        break missingId;
      }

      id = R.id.preview_content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.preview_error;
      View error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.preview_loading;
      CorporateLoadingView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root fails this cast after all lookups succeed.
      return new RsvpInvitationPreviewBinding((FrameLayout) rootView, backButton, coverImage, title, couplesNames, event, date, location, message, confirmAssistance, websiteContainer, websiteLink, rsvpRequestButton, content, error, loading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
