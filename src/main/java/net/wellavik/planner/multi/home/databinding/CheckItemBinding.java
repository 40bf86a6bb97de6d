/*
 * Binds a list row whose ConstraintLayout root holds a check control, title, subtitle and caption
 * texts, a value text and a layout of values. inflate builds the row from HomeLayouts.checkItem
 * and delegates to bind. bind finds the six children in a fixed order and either returns a fully
 * populated binding or throws, naming the first child it could not find. Every field is final and
 * non-null after construction, so a holder can read them without null checks.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.check.CheckView;

public final class CheckItemBinding {

    public final ConstraintLayout root;

    public final CheckView check;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final LinearLayout valuesLayout;

    public final TextView captionText;

    public CheckItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull CheckView check,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView valueText,
            @NonNull LinearLayout valuesLayout,
            @NonNull TextView captionText) {
        this.root = root;
        this.check = check;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.valuesLayout = valuesLayout;
        this.captionText = captionText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CheckItemBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // With attachToRoot false the row is given the parent's LayoutParams but is not added to
        // it. A row handed to a RecyclerView needs this, because the list attaches its children
        // itself. Adding is left to the flag below, which requires a non-null parent when true.
        View view = inflater.inflate(HomeLayouts.checkItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CheckItemBinding bind(@NonNull View view) {
        // The lookups run in the order check, title, subtitle, value, values, caption, and id is
        // reassigned before each one. If the value text is missing, for example, the message names
        // HomeIds.itemValue even though the three earlier views were found.
        int id = HomeIds.check;
        CheckView check = view.findViewById(id);
        if (check != null) {
            id = HomeIds.itemTitle;
            TextView titleText = view.findViewById(id);
            if (titleText != null) {
                id = HomeIds.itemSubtitle;
                TextView subtitleText = view.findViewById(id);
                if (subtitleText != null) {
                    id = HomeIds.itemValue;
                    TextView valueText = view.findViewById(id);
                    if (valueText != null) {
                        id = HomeIds.itemValues;
                        LinearLayout valuesLayout = view.findViewById(id);
                        if (valuesLayout != null) {
                            id = HomeIds.itemCaption;
                            TextView captionText = view.findViewById(id);
                            if (captionText != null) {
                                // The root must be a ConstraintLayout, or this cast throws
                                // ClassCastException after all six children were found.
                                return new CheckItemBinding(
                                        (ConstraintLayout) view,
                                        check,
                                        titleText,
                                        subtitleText,
                                        valueText,
                                        valuesLayout,
                                        captionText);
                            }
                        }
                    }
                }
            }
        }

        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
