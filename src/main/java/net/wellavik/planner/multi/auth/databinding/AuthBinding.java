/*
 * Holds the three views of the auth layout. inflate builds the layout with no parent, and bind
 * looks up the collapsing toolbar layout, the toolbar and the fragment container, returning a
 * binding only when all three are found.
 */
package net.wellavik.planner.multi.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.wellavik.planner.multi.auth.R;

/**
 * Views of AuthActivity (auth): the toolbar in its collapsing layout and the fragments' container.
 */
public final class AuthBinding {
  public final View rootView;

  public final CollapsingToolbarLayout toolbarLayout;

  public final Toolbar toolbar;

  public final FrameLayout fragmentContainer;

  /**
   * Takes the views as given, without checks; rootView is the view that was passed to bind.
   */
  public AuthBinding(View rootView, CollapsingToolbarLayout toolbarLayout, Toolbar toolbar, FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
  }

  /**
   * Looks the views up under view in this order and reports the first missing id by its resource
   * name.
   */
  public static AuthBinding bind(View view) {
    // The toolbar is searched for from the whole root, not from inside toolbarLayout, so it is
    // found wherever it sits under view.
    int id = R.id.auth_toolbar_layout;
    CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout)view.findViewById(id);
    if (toolbarLayout != null) {
      id = R.id.auth_toolbar;
      Toolbar toolbar = (Toolbar)view.findViewById(id);
      if (toolbar != null) {
        id = R.id.auth_fragment_container;
        FrameLayout fragmentContainer = (FrameLayout)view.findViewById(id);
        if (fragmentContainer != null) {
          return new AuthBinding(view, toolbarLayout, toolbar, fragmentContainer);
        }
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static AuthBinding inflate(LayoutInflater inflater) {
    // With a null parent the root keeps no layout params from its XML.
    return bind(inflater.inflate(R.layout.auth, null, false));
  }

  public View getRoot() {
    return this.rootView;
  }
}
