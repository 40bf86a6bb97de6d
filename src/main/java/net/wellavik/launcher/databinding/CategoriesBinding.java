/*
 * Inflates the categories layout, a FrameLayout holding one RecyclerView, and keeps both as
 * fields. inflate is the only way to get an instance and always goes through the private
 * constructor.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import mx.com.wellavik.launcher.R;

/**
 * View binding of the vendor categories (categories.xml).
 */
public final class CategoriesBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private CategoriesBinding(@NonNull View root) {
        this.rootView = (FrameLayout) root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    public static CategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The root is added by hand afterwards, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CategoriesBinding(root);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
