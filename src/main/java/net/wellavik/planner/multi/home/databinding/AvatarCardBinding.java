/*
 * Binds the avatar-card layout: inflate creates the view tree, and bind resolves eight child views
 * by id and wraps them with the ConstraintLayout root in one object. Lookups run in declaration
 * order and stop at the first null. When several views are missing, only the earliest in that
 * order is reported, as a NullPointerException carrying the resource name of its id. Callers use
 * the public final fields directly.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.avatar.AvatarView;

public final class AvatarCardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView textView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final GPLink linkView;

  public AvatarCardBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull Barrier barrier, @NonNull TextView textView, @NonNull CardView cardView,
      @NonNull ImageView imageView, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatTextView subtitleView, @NonNull GPLink linkView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.barrier = barrier;
    this.textView = textView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.linkView = linkView;
  }

  @NonNull
  public static AvatarCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params during inflation; the root is added with addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(HomeLayouts.avatar_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarCardBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Each step stores the id before searching, so when a break leaves the block, id still holds
    // the lookup that failed. For example, if the avatar and barrier are present but the label is
    // absent, id equals HomeIds.avatar_label when control reaches the resource-name lookup.
    missingId: {
      id = HomeIds.avatar;
      AvatarView avatarView = (AvatarView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = HomeIds.barrier;
      Barrier barrier = (Barrier) rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = HomeIds.avatar_label;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The CardView field is filled from the view with the divider id, so that view in the layout
      // must be a CardView or the cast fails.
      id = HomeIds.divider;
      CardView cardView = (CardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = HomeIds.avatar_image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = HomeIds.avatar_title;
      AppCompatTextView titleView = (AppCompatTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // subtitleView is taken from the view with the title id and must be an AppCompatTextView.
      id = HomeIds.title;
      AppCompatTextView subtitleView = (AppCompatTextView) rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = HomeIds.link;
      GPLink linkView = (GPLink) rootView.findViewById(id);
      if (linkView == null) {
        break missingId;
      }

      return new AvatarCardBinding((ConstraintLayout) rootView, avatarView, barrier, textView,
          cardView, imageView, titleView, subtitleView, linkView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
