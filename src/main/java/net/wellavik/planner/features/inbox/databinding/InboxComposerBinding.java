/*
 * Holds typed references to the views of the inbox_composer layout, including a card entry widget,
 * an emoji-capable text field, an action button and two Guidelines. inflate builds the tree and
 * passes the root to bind, which checks eight IDs in a fixed order and throws naming the first one
 * not found. When all are present, bind casts the root to LinearLayout and stores every view in a
 * final field through the constructor.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.emoji.widget.EmojiEditText;

import com.google.android.material.button.MaterialButton;
import com.stripe.android.view.CardInputWidget;

import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;

public final class InboxComposerBinding {

    public final LinearLayout rootView;

    public final MaterialButton actionButton;

    public final CardInputWidget cardInput;

    public final TextView infoText;

    public final Guideline startGuideline;

    public final BottomSheetHeaderView composerHeader;

    public final TextView message;

    public final EmojiEditText messageInput;

    public final Guideline endGuideline;

    /**
     * Fields and sources differ in name: actionButton holds the button found under bookPreset,
     * composerHeader the header under bottomSheetHeader, and message the TextView under
     * counterText. The constructor's parameter names sendButton and counterText follow the
     * lookups, not the fields.
     */
    public InboxComposerBinding(
            LinearLayout rootView,
            MaterialButton sendButton,
            CardInputWidget cardInput,
            TextView infoText,
            Guideline startGuideline,
            BottomSheetHeaderView composerHeader,
            TextView counterText,
            EmojiEditText messageInput,
            Guideline endGuideline) {
        this.rootView = rootView;
        this.actionButton = sendButton;
        this.cardInput = cardInput;
        this.infoText = infoText;
        this.startGuideline = startGuideline;
        this.composerHeader = composerHeader;
        this.message = counterText;
        this.messageInput = messageInput;
        this.endGuideline = endGuideline;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent, since addView is then called on it. false
     * leaves the root detached, but with layout parameters generated by the parent.
     */
    public static InboxComposerBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inbox_composer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InboxComposerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bookPreset;
            MaterialButton sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.cardInput;
            CardInputWidget cardInput = rootView.findViewById(id);
            if (cardInput == null) {
                break missingId;
            }

            id = R.id.infoText;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            // Guidelines are looked up like any other view, so removing either one from the layout
            // makes bind throw even though they carry no content.
            id = R.id.startGuideline;
            Guideline startGuideline = rootView.findViewById(id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.bottomSheetHeader;
            BottomSheetHeaderView composerHeader = rootView.findViewById(id);
            if (composerHeader == null) {
                break missingId;
            }

            id = R.id.counterText;
            TextView counterText = rootView.findViewById(id);
            if (counterText == null) {
                break missingId;
            }

            id = R.id.messageInput;
            EmojiEditText messageInput = rootView.findViewById(id);
            if (messageInput == null) {
                break missingId;
            }

            id = R.id.endGuideline;
            Guideline endGuideline = rootView.findViewById(id);
            if (endGuideline == null) {
                break missingId;
            }

            // The LinearLayout cast is the last check, and a wrong root type is not reported
            // through the missing-view message.
            return new InboxComposerBinding((LinearLayout) rootView, sendButton, cardInput,
                    infoText, startGuideline, composerHeader, counterText, messageInput,
                    endGuideline);
        }
        // Reached only through a break, so id holds the ID of the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
