/*
 * Inflates the main screen layout and exposes its views, from the sliding panel root to the menu
 * list, as final fields. Each view goes through find, so a binding exists only when every listed
 * view is in the layout. The first absent view stops construction with an exception that names its
 * resource.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import mx.com.wellavik.launcher.R;
import net.wellavik.launcher.helpers.AnimatedExpandableListView;

/**
 * View binding of the main screen (activity_main.xml).
 */
public final class ActivityMainBinding {
    @NonNull
    public final SlidingUpPanelLayout rootView;

    @NonNull
    public final FrameLayout mainLayout;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final BubbleTextView bubblePusher;

    @NonNull
    public final RoundedImageView roundedImageViewPusher;

    @NonNull
    public final TextView badgePusher;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final AnimatedExpandableListView menuItems;

    private ActivityMainBinding(@NonNull View root) {
        // The root must be a SlidingUpPanelLayout; any other root type throws ClassCastException
        // before any view is looked up.
        this.rootView = (SlidingUpPanelLayout) root;
        this.mainLayout = find(root, R.id.mainLayout);
        this.topBar = find(root, R.id.topBar);
        this.toolbarTitle = find(root, R.id.toolbarTitle);
        this.containerLayout = find(root, R.id.containerLayout);
        this.tabLayout = find(root, R.id.tabLayout);
        this.bottomNavigation = find(root, R.id.bottomNavigation);
        this.bubblePusher = find(root, R.id.bubblePusher);
        this.roundedImageViewPusher = find(root, R.id.roundedImageViewPusher);
        this.badgePusher = find(root, R.id.badgePusher);
        this.overlayFrame = find(root, R.id.overlayFrame);
        this.menuItems = find(root, R.id.menuItems);
    }

    /**
     * T is inferred from the field being assigned, so a view of the wrong class fails with
     * ClassCastException at that assignment rather than inside this method. getResourceName turns
     * the numeric ID into its package:type/name form for the message.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is created without a parent, so nothing is attached here; the caller must add
        // getRoot() to a window or container itself.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public SlidingUpPanelLayout getRoot() {
        return rootView;
    }
}
