/*
 * Binds the login dialog layout. The inflate forms create the view tree, add it to a parent when
 * asked, and pass it to bind. bind resolves the app bar, toolbar and container in that order and
 * builds the binding only when all three are present. rootView is private and reached only through
 * getRoot.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import mx.com.wellavik.launcher.R;

/**
 * Binding for dialog_login, the web login dialog: the app bar with its toolbar over the container
 * that holds the login web view.
 */
public final class DialogLoginBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RelativeLayout container;

    private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull Toolbar toolbar, @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.container = container;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Never attaches, so the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached keeps root equal to the layout's own root for bind's LinearLayout
        // cast, while a non-null parent still supplies layout params. Adding the root by hand then
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoginBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still set to the view it sought. The exception
        // therefore names the first missing view in the order app bar, toolbar, container; for
        // example, with no toolbar, id is R.id.toolbar.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            return new DialogLoginBinding((LinearLayout) rootView, appBarLayout, toolbar, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
