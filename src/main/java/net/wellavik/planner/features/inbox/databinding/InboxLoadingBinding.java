/*
 * Holds typed references to the views of the inbox_loading layout, which is inflated into an
 * existing parent rather than standing alone. inflate attaches the layout's contents to the parent
 * and then binds against the parent itself, so lookups search everything under it. bind resolves
 * four IDs in order and throws with the resource name of the first missing one. The root is kept
 * as a plain View, so no cast is made and there is no getRoot.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import net.wellavik.planner.features.inbox.R;

public final class InboxLoadingBinding {

    public final View rootView;

    public final MaterialButton cancel;

    public final TextView error;

    public final TextView fileName;

    public final ProgressBar progress;

    /**
     * cancel holds the button found under retryButton, error holds the TextView under errorView,
     * and fileName holds the one under messageText.
     */
    public InboxLoadingBinding(
            View rootView,
            MaterialButton retryButton,
            TextView titleText,
            TextView messageText,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.cancel = retryButton;
        this.error = titleText;
        this.fileName = messageText;
        this.progress = progressBar;
    }

    // Inflates the layout directly into the parent, which then serves as the binding root.
    public static InboxLoadingBinding inflate(
            LayoutInflater inflater, ViewGroup parent) {
        // Fails fast with a NullPointerException whose message is parent, before anything is
        // inflated.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.inbox_loading, parent);
        return bind(parent);
    }

    public static InboxLoadingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.retryButton;
            MaterialButton retryButton = rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.errorView;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.messageText;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            return new InboxLoadingBinding(rootView, retryButton, titleText, messageText,
                    progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
