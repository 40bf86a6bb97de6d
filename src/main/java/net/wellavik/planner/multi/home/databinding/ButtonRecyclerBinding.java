/*
 * Holds direct references to a button, a title text and a recycler list found inside an already
 * inflated LinearLayout root, so callers reach them without repeated lookups. The static bind is
 * the only way to build one from a view: it looks the three children up in a fixed order and
 * throws with the resource name of the first one that is missing.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;

public final class ButtonRecyclerBinding {

    public final LinearLayout root;

    public final GPButton button;
    public final TextView title;
    public final RecyclerView list;

    public ButtonRecyclerBinding(@NonNull LinearLayout root,
                                 @NonNull GPButton button,
                                 @NonNull TextView title,
                                 @NonNull RecyclerView list) {
        this.root = root;
        this.button = button;
        this.title = title;
        this.list = list;
    }

    @NonNull
    public static ButtonRecyclerBinding bind(@NonNull View view) {
        // id is overwritten before each lookup, so when a lookup returns null the exception below
        // names that view.
        int id = HomeIds.mainAction;
        GPButton button = view.findViewById(id);
        if (button != null) {
            id = HomeIds.title;
            TextView title = view.findViewById(id);
            if (title != null) {
                id = HomeIds.list;
                RecyclerView list = view.findViewById(id);
                if (list != null) {
                    // The root itself must be a LinearLayout, or this cast throws
                    // ClassCastException even when all three children were found.
                    return new ButtonRecyclerBinding((LinearLayout) view, button, title, list);
                }
            }
        }
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
