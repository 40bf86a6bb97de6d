/*
 * Binds the home-container layout, which nests two other generated bindings: the header view
 * becomes a HomePhotoGridBinding and the footer a HomeDetailsBinding, next to a background
 * ImageView in a ConstraintLayout root. inflate creates the tree and calls bind. bind resolves the
 * header, image and footer in that order and throws, naming the first missing id. Callers reach
 * nested views through headerBinding and footerBinding rather than searching again.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;

public final class HomeContainerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HomePhotoGridBinding headerBinding;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final HomeDetailsBinding footerBinding;

  public HomeContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomePhotoGridBinding headerBinding, @NonNull ImageView imageView,
      @NonNull HomeDetailsBinding footerBinding) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.imageView = imageView;
    this.footerBinding = footerBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(HomeLayouts.home_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeContainerBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = HomeIds.header;
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before the image lookup, so if that nested
      // bind throws, the background image and footer are never looked up.
      HomePhotoGridBinding headerBinding = HomePhotoGridBinding.bind(headerView);

      id = HomeIds.background_image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = HomeIds.footer;
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }
      // Only the footer's root view is checked here; the views inside it are resolved by
      // HomeDetailsBinding.bind.
      HomeDetailsBinding footerBinding = HomeDetailsBinding.bind(footerView);

      return new HomeContainerBinding((ConstraintLayout) rootView, headerBinding, imageView,
          footerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
