/*
 * Binds a ConstraintLayout root that holds a link, a text view and a ViewStub. bind looks each one
 * up by id in that order and throws with the resource name of the first one not found. There is no
 * inflate method, so it only binds a view that has already been inflated elsewhere.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.home.HomeIds;

public final class LinkTextStubBinding {

    public final ConstraintLayout root;

    public final GPLink link;
    public final TextView text;
    /**
     * bind has to run while the stub is still in place. An inflated ViewStub removes itself from
     * the hierarchy, so a later lookup of HomeIds.viewStub no longer returns it.
     */
    public final ViewStub stub;

    public LinkTextStubBinding(@NonNull ConstraintLayout root,
                               @NonNull GPLink link,
                               @NonNull TextView text,
                               @NonNull ViewStub stub) {
        this.root = root;
        this.link = link;
        this.text = text;
        this.stub = stub;
    }

    @NonNull
    public static LinkTextStubBinding bind(@NonNull View view) {
        int id = HomeIds.mainAction;
        GPLink link = view.findViewById(id);
        if (link != null) {
            id = HomeIds.title;
            TextView text = view.findViewById(id);
            if (text != null) {
                id = HomeIds.viewStub;
                ViewStub stub = view.findViewById(id);
                if (stub != null) {
                    return new LinkTextStubBinding((ConstraintLayout) view, link, text, stub);
                }
            }
        }
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
