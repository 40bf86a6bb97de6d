/*
 * Binds a link, an icon and a label whose layout is inflated straight into a caller's parent.
 * inflate attaches the layout's views to parent and then binds parent itself, so rootView is that
 * ViewGroup. bind looks up link, icon and label in that order and throws on the first one missing.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Objects;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;

public final class LinkImageTextBinding {
    /**
     * Typed as View because the root is whatever container the layout was inflated into.
     */
    public final View rootView;

    public final GPLink link;

    public final ImageView icon;

    public final TextView label;

    public LinkImageTextBinding(@NonNull View rootView, @NonNull GPLink link,
            @NonNull ImageView icon, @NonNull TextView label) {
        this.rootView = rootView;
        this.link = link;
        this.icon = icon;
        this.label = label;
    }

    @NonNull
    public static LinkImageTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.link;
            GPLink link = rootView.findViewById(id);
            if (link == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            // No cast is made; any view type is accepted as the root.
            return new LinkImageTextBinding(rootView, link, icon, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LinkImageTextBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Without a parent, the two-argument inflate would return a detached view and bind below
        // would search nothing useful, so null is rejected first.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.linkImageText, parent);
        // The lookups run against parent as a whole, so a matching id elsewhere under parent would
        // be found as well.
        return bind(parent);
    }
}
