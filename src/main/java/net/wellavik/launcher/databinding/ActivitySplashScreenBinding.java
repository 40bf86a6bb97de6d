/*
 * Binds the splash layout, whose one required view is the text field. inflate creates the layout,
 * adds it to a parent when asked, and hands it to bind, which checks the view and builds the
 * binding. The constructor is public, so a caller holding both views can build a binding with no
 * lookup or check.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mx.com.wellavik.launcher.R;

/**
 * View binding of the splash screen (activity_splash_screen.xml).
 */
public final class ActivitySplashScreenBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView text;

    public ActivitySplashScreenBinding(@NonNull final FrameLayout rootView, @NonNull final TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public static ActivitySplashScreenBinding bind(@NonNull final View rootView) {
        // A missing text view throws at once, naming its resource; the root cast happens only
        // after this check passes.
        final int id = R.id.text;
        final TextView text = rootView.findViewById(id);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new ActivitySplashScreenBinding((FrameLayout) rootView, text);
    }

    @NonNull
    public static ActivitySplashScreenBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashScreenBinding inflate(@NonNull final LayoutInflater inflater,
                                                      @Nullable final ViewGroup parent,
                                                      final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
        // Adding the root by hand needs a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
