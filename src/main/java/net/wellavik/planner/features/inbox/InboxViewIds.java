/*
 * Each constant equals the R.id of the same name, so a MenuItem's getItemId can be compared with
 * it directly when handling toolbar actions.
 */
package net.wellavik.planner.features.inbox;

/**
 * Menu items of the inbox toolbars.
 */
public final class InboxViewIds {
    public static final int action_archive = R.id.action_archive;

    public static final int action_delete = R.id.action_delete;

    public static final int action_edit = R.id.action_edit;

    public static final int action_mark_unread = R.id.action_mark_unread;

    public static final int action_report = R.id.action_report;

    public static final int action_search = R.id.action_search;

    public static final int action_unarchive = R.id.action_unarchive;
}
