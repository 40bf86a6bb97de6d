/*
 * Binds the onboarding item layout, rooted in a RelativeLayout, to four typed child views. inflate
 * creates the view tree unattached, adds it to the parent on request, and calls bind. bind finds
 * each child by id in order and builds the binding only if all four are found; otherwise it throws
 * NullPointerException naming the first id not found.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import net.wellavik.planner.multi.onboarding.OnboardingLayoutRes;
import net.wellavik.planner.multi.onboarding.OnboardingViewIds;

public final class OnboardingItemBinding {
    public final RelativeLayout rootView;

    public final ImageView imageView;

    public final AppCompatTextView appCompatTextView;

    public final LinearLayout linearLayout;

    public final TextView textView;

    /**
     * Stores the given views without checks; the fields are sure to be non-null only when the
     * instance comes from bind.
     */
    public OnboardingItemBinding(RelativeLayout rootView,
                                 ImageView imageView, AppCompatTextView appCompatTextView,
                                 LinearLayout linearLayout, TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.appCompatTextView = appCompatTextView;
        this.linearLayout = linearLayout;
        this.textView = textView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static OnboardingItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Passing attach false keeps the returned view the item's own root, which bind then casts
        // to RelativeLayout; attachToParent true needs a non-null parent.
        View root = inflater.inflate(OnboardingLayoutRes.onboarding_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OnboardingItemBinding bind(View rootView) {
        // Tracks the id being looked up so that the exception after a break names it.
        int viewId;
        // leaves the block with the id of the first view that is missing
        missingId: {
            viewId = OnboardingViewIds.itemImageView;
            ImageView imageView = rootView.findViewById(viewId);
            if (imageView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.appCompatTextView;
            AppCompatTextView appCompatTextView = rootView.findViewById(viewId);
            if (appCompatTextView == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.linearLayout;
            LinearLayout linearLayout = rootView.findViewById(viewId);
            if (linearLayout == null) {
                break missingId;
            }
            viewId = OnboardingViewIds.helperText;
            // This TextView is found with the id constant named helperText while the field is
            // named textView; the id decides which view is bound.
            TextView textView = rootView.findViewById(viewId);
            if (textView == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new OnboardingItemBinding((RelativeLayout) rootView, imageView,
                    appCompatTextView, linearLayout, textView);
        }
        // If, say, imageView is found but appCompatTextView is not, viewId is
        // OnboardingViewIds.appCompatTextView and its resource name goes into the message; an id
        // these resources do not know makes getResourceName throw Resources.NotFoundException
        // instead.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
