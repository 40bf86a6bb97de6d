/*
 * Binds the conversation-state layout, whose LinearLayout root holds two rows, each wrapped by its
 * own nested binding class. The outer bind finds the selectedState and notSelectedState views by
 * id and hands each one to its nested class's bind, which then finds that row's own children. A
 * missing row or a missing child inside a row both end in a NullPointerException naming the first
 * absent id. Both nested bindings are built on every bind, and nothing here decides which row is
 * visible.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.features.inbox.R;

/**
 * Binding for view_inbox_conversation_state, the vendor's status in a conversation: the status
 * chosen, or the two buttons to choose it.
 */
public final class ViewInboxConversationStateBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SelectedStateBinding selectedState;

    @NonNull
    public final NotSelectedStateBinding notSelectedState;

    private ViewInboxConversationStateBinding(
            @NonNull LinearLayout rootView,
            @NonNull SelectedStateBinding selectedState,
            @NonNull NotSelectedStateBinding notSelectedState) {
        this.rootView = rootView;
        this.selectedState = selectedState;
        this.notSelectedState = notSelectedState;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewInboxConversationStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed even when not attaching so the root gets layout params from its
        // layout_ attributes.
        View root = inflater.inflate(R.layout.view_inbox_conversation_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewInboxConversationStateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups start from the outer root, so each row must be found before its own children
            // are searched for.
            id = R.id.selectedState;
            View selectedStateView = rootView.findViewById(id);
            if (selectedStateView == null) {
                break missingId;
            }
            // The nested bind searches from the row view only, so state and stateIcon have to be
            // inside selectedState; a failure there throws from the nested bind, naming the inner
            // id.
            SelectedStateBinding selectedState = SelectedStateBinding.bind(selectedStateView);

            id = R.id.notSelectedState;
            View notSelectedStateView = rootView.findViewById(id);
            if (notSelectedStateView == null) {
                break missingId;
            }
            // The same holds for the other row: markAsBooked and notAGoodFit must sit inside
            // notSelectedState.
            NotSelectedStateBinding notSelectedState = NotSelectedStateBinding.bind(notSelectedStateView);

            // The outer root must be a LinearLayout, or this cast throws ClassCastException.
            return new ViewInboxConversationStateBinding((LinearLayout) rootView, selectedState, notSelectedState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The status chosen (the selectedState row).
     */
    public static final class SelectedStateBinding {
        /**
         * The selectedState row itself, which must be a LinearLayout for the cast in bind.
         */
        @NonNull
        private final LinearLayout rootView;

        @NonNull
        public final TextView state;

        @NonNull
        public final ImageView stateIcon;

        private SelectedStateBinding(
                @NonNull LinearLayout rootView,
                @NonNull TextView state,
                @NonNull ImageView stateIcon) {
            this.rootView = rootView;
            this.state = state;
            this.stateIcon = stateIcon;
        }

        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }

        /**
         * There is no inflate here; the outer bind passes in the row view it found, and the
         * private constructor leaves this method as the only way to build the binding.
         */
        @NonNull
        public static SelectedStateBinding bind(@NonNull View rootView) {
            int id;
            missingId: {
                id = R.id.state;
                TextView state = rootView.findViewById(id);
                if (state == null) {
                    break missingId;
                }

                id = R.id.stateIcon;
                ImageView stateIcon = rootView.findViewById(id);
                if (stateIcon == null) {
                    break missingId;
                }

                // The row view must be a LinearLayout, or this cast throws ClassCastException.
                return new SelectedStateBinding((LinearLayout) rootView, state, stateIcon);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /**
     * The buttons to choose a status (the notSelectedState row).
     */
    public static final class NotSelectedStateBinding {
        /**
         * Like SelectedStateBinding, it is created only through bind from an already inflated row,
         * and that row is cast to LinearLayout.
         */
        @NonNull
        private final LinearLayout rootView;

        @NonNull
        public final Button markAsBooked;

        @NonNull
        public final Button notAGoodFit;

        private NotSelectedStateBinding(
                @NonNull LinearLayout rootView,
                @NonNull Button markAsBooked,
                @NonNull Button notAGoodFit) {
            this.rootView = rootView;
            this.markAsBooked = markAsBooked;
            this.notAGoodFit = notAGoodFit;
        }

        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static NotSelectedStateBinding bind(@NonNull View rootView) {
            int id;
            missingId: {
                // markAsBooked is looked up first, so when both buttons are absent the message
                // names markAsBooked.
                id = R.id.markAsBooked;
                Button markAsBooked = rootView.findViewById(id);
                if (markAsBooked == null) {
                    break missingId;
                }

                id = R.id.notAGoodFit;
                Button notAGoodFit = rootView.findViewById(id);
                if (notAGoodFit == null) {
                    break missingId;
                }

                // The notSelectedState row must be a LinearLayout, or this cast throws
                // ClassCastException.
                return new NotSelectedStateBinding((LinearLayout) rootView, markAsBooked, notAGoodFit);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
