/*
 * Gathers the colour resource ids the inbox screens use as static int constants, each equal to an
 * R.color id of this package's R class. A constant is an id, not a colour: it must be resolved
 * through a Context's resources, for example with ContextCompat.getColor, before it can be drawn.
 */
package net.wellavik.planner.features.inbox;

/**
 * Colours of the inbox screens.
 */
public final class InboxColorRes {
    public static final int disabledAction = R.color.inbox_action_disabled;

    public static final int enabledAction = R.color.inbox_action_enabled;

    public static final int fileNameCompleted = R.color.inbox_file_name_completed;

    public static final int fileNameInProgress = R.color.inbox_file_name_in_progress;

    public static final int receiverBubble = R.color.inbox_receiver_bubble;

    public static final int receiverText = R.color.inbox_receiver_text;

    public static final int senderBubble = R.color.inbox_sender_bubble;

    public static final int snackbar_background = R.color.snackbar_background;

    public static final int snackbar_error_background = R.color.snackbar_error_background;

    public static final int snackbar_text = R.color.snackbar_text;
}
