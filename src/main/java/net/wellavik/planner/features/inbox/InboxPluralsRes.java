package net.wellavik.planner.features.inbox;

/**
 * Plurals of the inbox's message header.
 */
public final class InboxPluralsRes {
    public static final int messagesCount = R.plurals.inbox_messages_count;
}
