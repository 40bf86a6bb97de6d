/*
 * Inflates the vendor filters layout and keeps its views as public final fields. The activity then
 * reaches the toolbar, the tabs, both lists, the search field and the loading bar without looking
 * them up again. inflate is the only way to get an instance: it creates the root detached, and the
 * private constructor resolves every view under it once.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import mx.com.wellavik.launcher.R;
import net.wellavik.launcher.views.custom.BackListenerEditText;

/**
 * View binding of the vendor filters screen (activity_filters.xml).
 */
public final class ActivityFiltersBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RecyclerView activityFilterRvFilters;

    @NonNull
    public final LinearLayout activityFilterContainerVendors;

    @NonNull
    public final Toolbar navigationToolbar;

    @NonNull
    public final BackListenerEditText activityFilterEtVendorSearch;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ProgressBar vendorLoading;

    @NonNull
    public final RecyclerView activityFilterRvVendors;

    @NonNull
    public final FrameLayout overviewsLayer;

    private ActivityFiltersBinding(@NonNull View root) {
        // The cast ties the binding to a layout whose root is a FrameLayout; any other root type
        // throws ClassCastException here.
        this.rootView = (FrameLayout) root;
        // Each lookup is stored exactly as findViewById returns it; the constructor makes no check
        // of its own.
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.activityFilterRvFilters = root.findViewById(R.id.activityFilterRvFilters);
        this.activityFilterContainerVendors = root.findViewById(R.id.activityFilterContainerVendors);
        this.navigationToolbar = root.findViewById(R.id.navigationToolbar);
        this.activityFilterEtVendorSearch = root.findViewById(R.id.activityFilterEtVendorSearch);
        this.ivSearch = root.findViewById(R.id.ivSearch);
        this.vendorLoading = root.findViewById(R.id.vendorLoading);
        this.activityFilterRvVendors = root.findViewById(R.id.activityFilterRvVendors);
        this.overviewsLayer = root.findViewById(R.id.overviewsLayer);
    }

    @NonNull
    public static ActivityFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes in the XML are not turned into layout
        // params. The root gets its params from whatever container it is later added to.
        return new ActivityFiltersBinding(inflater.inflate(R.layout.activity_filters, null, false));
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
