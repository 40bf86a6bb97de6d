/*
 * Holds plural resource ids for the inbox home's results and errors when archiving, deleting,
 * reading, restoring and removing conversations. Although the class is named for dimensions, every
 * constant here is an R.plurals id. Pass each one to getQuantityString with the number of
 * conversations so the right plural form is picked; if the chosen string shows the count, pass it
 * again as a format argument.
 */
package net.wellavik.planner.features.inbox;

/**
 * Plurals of the inbox home's results and errors, by the number of conversations.
 */
public final class InboxDimenRes {
    public static final int inbox_archive_error = R.plurals.inbox_archive_error;

    public static final int inbox_archived_conversations = R.plurals.inbox_archived_conversations;

    public static final int inbox_delete_error = R.plurals.inbox_delete_error;

    public static final int inbox_deleted_conversations = R.plurals.inbox_deleted_conversations;

    public static final int inbox_read_conversations = R.plurals.inbox_read_conversations;

    public static final int inbox_read_error = R.plurals.inbox_read_error;

    public static final int inbox_remove_dialog_message = R.plurals.inbox_remove_dialog_message;

    public static final int inbox_restored_conversations = R.plurals.inbox_restored_conversations;

    public static final int inbox_unread_conversations = R.plurals.inbox_unread_conversations;

    public static final int inbox_unread_error = R.plurals.inbox_unread_error;
}
