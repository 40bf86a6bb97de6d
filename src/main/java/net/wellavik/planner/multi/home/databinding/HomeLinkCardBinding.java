/*
 * Gives typed access to a link card: a MaterialCardView root containing a GPLink, a title
 * TextView, a divider View and an ImageView. inflate creates the layout and passes its root to
 * bind. bind checks the four children in that order and constructs the binding only when every one
 * is present. A missing child ends binding with a NullPointerException carrying the resource name
 * of its id.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;

public final class HomeLinkCardBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final GPLink link;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageView;

  public HomeLinkCardBinding(@NonNull MaterialCardView rootView, @NonNull GPLink link,
      @NonNull TextView textView, @NonNull View divider, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.link = link;
    this.textView = textView;
    this.divider = divider;
    this.imageView = imageView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLinkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; with attachToParent true the root is
    // added by addView, which needs a non-null parent.
    View root = inflater.inflate(HomeLayouts.link_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLinkCardBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = HomeIds.action;
      GPLink link = (GPLink) rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = HomeIds.card_title;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = HomeIds.divider;
      // The divider is kept as a plain View, so no cast is made and any view type under that id is
      // accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = HomeIds.card_image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      return new HomeLinkCardBinding((MaterialCardView) rootView, link, textView, divider, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
