package net.wellavik.planner.features.inbox;

/**
 * Plurals of the inbox's accessibility.
 */
public final class InboxPluralIds {
    public static final int accessibility_conversations_selected = R.plurals.inbox_acc_conversations_selected;
}
