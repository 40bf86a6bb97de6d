/*
 * Wraps an already inflated details layout whose root is a ConstraintLayout, exposing four
 * LinearLayout rows and nine TextViews as final fields. Unlike most bindings here it has no
 * inflate method, so the caller must inflate the root elsewhere and pass it to bind. bind resolves
 * the thirteen children in a fixed order and either returns a complete instance or throws, naming
 * the first id it could not find.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.home.HomeIds;

public final class HomeDetailsBinding {
    public final ConstraintLayout rootView;

    public final TextView eighthLabel;

    public final LinearLayout firstRowLayout;

    public final TextView firstLabel;

    public final TextView firstValue;

    public final TextView fourthLabel;

    public final LinearLayout fourthRowLayout;

    public final TextView fifthLabel;

    public final TextView seventhLabel;

    public final TextView secondLabel;

    public final LinearLayout secondRowLayout;

    public final LinearLayout thirdRowLayout;

    public final TextView sixthLabel;

    public final TextView thirdLabel;

    /**
     * Parameters follow the lookup order in bind, which interleaves rows and labels (first row,
     * first label, first value, second row, …), not the field order above. Because nine parameters
     * share the TextView type, a positional mix-up compiles and silently swaps two labels.
     */
    public HomeDetailsBinding(ConstraintLayout rootView, LinearLayout firstRowLayout,
            TextView firstLabel, TextView firstValue, LinearLayout secondRowLayout,
            TextView secondLabel, TextView thirdLabel, TextView fourthLabel,
            LinearLayout thirdRowLayout, TextView fifthLabel, TextView sixthLabel,
            LinearLayout fourthRowLayout, TextView seventhLabel, TextView eighthLabel) {
        this.rootView = rootView;
        this.firstRowLayout = firstRowLayout;
        this.firstLabel = firstLabel;
        this.firstValue = firstValue;
        this.secondRowLayout = secondRowLayout;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.thirdRowLayout = thirdRowLayout;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.fourthRowLayout = fourthRowLayout;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookup order only decides which id gets reported, because the first null ends the search.
     * For example, with both secondRow and fifthLabel absent, the exception names secondRow: it is
     * checked at step four, and fifthLabel only at step nine.
     */
    public static HomeDetailsBinding bind(View rootView) {
        int id;
        missingId: {
            LinearLayout firstRowLayout = (LinearLayout) rootView.findViewById(HomeIds.firstRow);
            if (firstRowLayout == null) {
                id = HomeIds.firstRow;
                break missingId;
            }
            TextView firstLabel = (TextView) rootView.findViewById(HomeIds.firstLabel);
            if (firstLabel == null) {
                id = HomeIds.firstLabel;
                break missingId;
            }
            TextView firstValue = (TextView) rootView.findViewById(HomeIds.firstValue);
            if (firstValue == null) {
                id = HomeIds.firstValue;
                break missingId;
            }
            LinearLayout secondRowLayout = (LinearLayout) rootView.findViewById(HomeIds.secondRow);
            if (secondRowLayout == null) {
                id = HomeIds.secondRow;
                break missingId;
            }
            TextView secondLabel = (TextView) rootView.findViewById(HomeIds.secondLabel);
            if (secondLabel == null) {
                id = HomeIds.secondLabel;
                break missingId;
            }
            TextView thirdLabel = (TextView) rootView.findViewById(HomeIds.thirdLabel);
            if (thirdLabel == null) {
                id = HomeIds.thirdLabel;
                break missingId;
            }
            TextView fourthLabel = (TextView) rootView.findViewById(HomeIds.fourthLabel);
            if (fourthLabel == null) {
                id = HomeIds.fourthLabel;
                break missingId;
            }
            LinearLayout thirdRowLayout = (LinearLayout) rootView.findViewById(HomeIds.thirdRow);
            if (thirdRowLayout == null) {
                id = HomeIds.thirdRow;
                break missingId;
            }
            TextView fifthLabel = (TextView) rootView.findViewById(HomeIds.fifthLabel);
            if (fifthLabel == null) {
                id = HomeIds.fifthLabel;
                break missingId;
            }
            TextView sixthLabel = (TextView) rootView.findViewById(HomeIds.sixthLabel);
            if (sixthLabel == null) {
                id = HomeIds.sixthLabel;
                break missingId;
            }
            LinearLayout fourthRowLayout = (LinearLayout) rootView.findViewById(HomeIds.fourthRow);
            if (fourthRowLayout == null) {
                id = HomeIds.fourthRow;
                break missingId;
            }
            TextView seventhLabel = (TextView) rootView.findViewById(HomeIds.seventhLabel);
            if (seventhLabel == null) {
                id = HomeIds.seventhLabel;
                break missingId;
            }
            TextView eighthLabel = (TextView) rootView.findViewById(HomeIds.eighthLabel);
            if (eighthLabel == null) {
                id = HomeIds.eighthLabel;
                break missingId;
            }
            // The root must itself be a ConstraintLayout; any other root type throws
            // ClassCastException here even when every child was found.
            return new HomeDetailsBinding((ConstraintLayout) rootView, firstRowLayout, firstLabel, firstValue, secondRowLayout, secondLabel, thirdLabel, fourthLabel, thirdRowLayout, fifthLabel, sixthLabel, fourthRowLayout, seventhLabel, eighthLabel);
        }
        // getResourceName resolves the id through the root's Resources, so the message shows the
        // declared name instead of the integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
