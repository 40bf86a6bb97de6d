/*
 * Binds the online invitation editor screen, including three nested bindings for the template
 * card, the form and the cards. inflate inflates the fragment layout detached and hands it to
 * bind, which looks up each child in order. For an included layout, bind first finds the include's
 * root by id and then binds that subtree with the nested class. A missing top-level view throws
 * here with its own id, while a missing view inside the form or cards is reported by FormBinding
 * or CardsBinding with theirs.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the online invitation editor.
 */
public final class RsvpEditOnlineInvitationsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * Holds the same view as nestedScroll, typed as a plain View, since both are looked up by
   * rsvp_edit_scroll.
   */
  @NonNull
  public final View contentScroll;

  @NonNull
  public final LinearLayout scrollContent;

  /**
   * Binding for the included template view; CardItemBinding decides which views it exposes.
   */
  @NonNull
  public final CardItemBinding templateDropdown;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final View uploadPhoto;

  @NonNull
  public final FormBinding form;

  @NonNull
  public final CardsBinding cards;

  @NonNull
  public final View submitContainer;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ConnectionErrorView connectionError;

  @NonNull
  public final CorporateLoadingView loading;

  private RsvpEditOnlineInvitationsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull MaterialToolbar toolbar, @NonNull NestedScrollView nestedScroll, @NonNull View contentScroll, @NonNull LinearLayout scrollContent, @NonNull CardItemBinding templateDropdown, @NonNull ImageView coverImage, @NonNull View uploadPhoto, @NonNull FormBinding form, @NonNull CardsBinding cards, @NonNull View submitContainer, @NonNull Button submitButton, @NonNull ConnectionErrorView connectionError, @NonNull CorporateLoadingView loading) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.nestedScroll = nestedScroll;
    this.contentScroll = contentScroll;
    this.scrollContent = scrollContent;
    this.templateDropdown = templateDropdown;
    this.coverImage = coverImage;
    this.uploadPhoto = uploadPhoto;
    this.form = form;
    this.cards = cards;
    this.submitContainer = submitContainer;
    this.submitButton = submitButton;
    this.connectionError = connectionError;
    this.loading = loading;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RsvpEditOnlineInvitationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is not null it supplies layout params even though attachToRoot is false. The
    // view is attached afterwards only if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rsvp_edit_online_invitations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RsvpEditOnlineInvitationsBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.rsvp_edit_app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_scroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      // This is the same id as the lookup above, so it returns the same view and cannot fail when
      // that lookup succeeded.
      id = R.id.rsvp_edit_scroll;
      View contentScroll = rootView.findViewById(id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_content;
      LinearLayout scrollContent = rootView.findViewById(id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_template;
      // The included view is checked here before CardItemBinding.bind runs on it, so an absent
      // include is reported as rsvp_edit_template.
      View templateDropdownView = rootView.findViewById(id);
      if (templateDropdownView == null) {
        break missingId;
      }
      CardItemBinding templateDropdown = CardItemBinding.bind(templateDropdownView);

      id = R.id.rsvp_edit_cover;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_upload;
      View uploadPhoto = rootView.findViewById(id);
      if (uploadPhoto == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_form;
      View formView = rootView.findViewById(id);
      if (formView == null) {
        break missingId;
      }
      // FormBinding.bind casts this view to LinearLayout and looks up its seven inputs. A failure
      // there throws before any later view here is checked.
      FormBinding form = FormBinding.bind(formView);

      id = R.id.rsvp_edit_cards;
      View cardsView = rootView.findViewById(id);
      if (cardsView == null) {
        break missingId;
      }
      // Like the form, the cards view must be a LinearLayout holding both switch cards, or
      // CardsBinding.bind throws with its own id.
      CardsBinding cards = CardsBinding.bind(cardsView);

      id = R.id.rsvp_edit_submit_bar;
      View submitContainer = rootView.findViewById(id);
      if (submitContainer == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_submit;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_error;
      ConnectionErrorView connectionError = rootView.findViewById(id);
      if (connectionError == null) {
        break missingId;
      }

      id = R.id.rsvp_edit_loading;
      CorporateLoadingView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // All fourteen children and nested bindings resolved. The root must be a CoordinatorLayout,
      // or this cast throws.
      return new RsvpEditOnlineInvitationsBinding((CoordinatorLayout) rootView, appBar, toolbar, nestedScroll, contentScroll, scrollContent, templateDropdown, coverImage, uploadPhoto, form, cards, submitContainer, submitButton, connectionError, loading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
