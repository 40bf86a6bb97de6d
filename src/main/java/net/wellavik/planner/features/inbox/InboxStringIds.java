/*
 * Gathers the string resource ids the inbox screens use, each an R.string id from this package's R
 * class. Many constants drop the inbox_ prefix of their resource or rename it outright, so a
 * constant's name does not always match its resource; look at the right-hand side to know which
 * string a constant is. The ids resolve through getString, and any string that holds format
 * placeholders needs its arguments passed along with it.
 */
package net.wellavik.planner.features.inbox;

/**
 * Strings of the inbox screens.
 */
public final class InboxStringIds {
    /**
     * The acc_ constants map to inbox_acc_ resources with the same suffix; for example, acc_send
     * is inbox_acc_send.
     */
    public static final int acc_conversation_description = R.string.inbox_acc_conversation_description;

    /**
     * This constant and accessibility_conversation_title below are two different resources:
     * inbox_acc_conversation_title and inbox_acc_conversation_title_form.
     */
    public static final int acc_conversation_title = R.string.inbox_acc_conversation_title;

    public static final int acc_deselect_conversation = R.string.inbox_acc_deselect_conversation;

    public static final int acc_deselect_request = R.string.inbox_acc_deselect_request;

    public static final int acc_long_click_select = R.string.inbox_acc_long_click_select;

    public static final int acc_messages_count = R.string.inbox_acc_messages_count;

    public static final int acc_open_conversation = R.string.inbox_acc_open_conversation;

    public static final int acc_open_request = R.string.inbox_acc_open_request;

    public static final int acc_remove_attachment = R.string.inbox_acc_remove_attachment;

    public static final int acc_request_message_description = R.string.inbox_acc_request_message_description;

    public static final int acc_request_prefix = R.string.inbox_acc_request_prefix;

    public static final int acc_select_conversation = R.string.inbox_acc_select_conversation;

    public static final int acc_select_request = R.string.inbox_acc_select_request;

    public static final int acc_selected = R.string.inbox_acc_selected;

    public static final int acc_send = R.string.inbox_acc_send;

    public static final int acc_text_action = R.string.inbox_acc_text_action;

    public static final int acc_text_receiver = R.string.inbox_acc_text_receiver;

    public static final int acc_text_sender = R.string.inbox_acc_text_sender;

    public static final int acc_time_prefix = R.string.inbox_acc_time_prefix;

    public static final int acc_unread = R.string.inbox_acc_unread;

    /**
     * The accessibility_ constants also point into inbox_acc_ resources, so two naming styles lead
     * to the same resource family; for example, accessibility_archive is inbox_acc_archive.
     */
    public static final int accessibility_archive = R.string.inbox_acc_archive;

    public static final int accessibility_cancel = R.string.inbox_acc_cancel;

    public static final int accessibility_change_folder = R.string.inbox_acc_change_folder;

    public static final int accessibility_conversation_title = R.string.inbox_acc_conversation_title_form;

    public static final int accessibility_delete = R.string.inbox_acc_delete;

    public static final int accessibility_edit = R.string.inbox_acc_edit;

    public static final int accessibility_folder_selector = R.string.inbox_acc_folder_selector;

    public static final int accessibility_inbox_title = R.string.inbox_acc_inbox_title;

    public static final int accessibility_mark_unread = R.string.inbox_acc_mark_unread;

    public static final int accessibility_report = R.string.inbox_acc_report;

    public static final int accessibility_search = R.string.inbox_acc_search;

    public static final int accessibility_unarchive = R.string.inbox_acc_unarchive;

    /**
     * Named checklist_, but its resource is inbox_search_hint.
     */
    public static final int checklist_search_hint = R.string.inbox_search_hint;

    /**
     * clickActionLabel, gp_acc_disabled and gp_acc_on are further renames into inbox_acc_
     * resources: inbox_acc_click_action, inbox_acc_disabled and inbox_acc_on.
     */
    public static final int clickActionLabel = R.string.inbox_acc_click_action;

    public static final int gp_acc_disabled = R.string.inbox_acc_disabled;

    public static final int gp_acc_on = R.string.inbox_acc_on;

    /**
     * From here the inbox_ constants keep their resource names unchanged.
     */
    public static final int inbox_cancel_edit = R.string.inbox_cancel_edit;

    public static final int inbox_category_all = R.string.inbox_category_all;

    public static final int inbox_deselect_all = R.string.inbox_deselect_all;

    public static final int inbox_edit = R.string.inbox_edit;

    public static final int inbox_filter_messages_by = R.string.inbox_filter_messages_by;

    public static final int inbox_folder_inbox = R.string.inbox_folder_inbox;

    public static final int inbox_folder_title = R.string.inbox_folder_title;

    public static final int inbox_navigation_description = R.string.inbox_navigation_description;

    public static final int inbox_no_messages_in = R.string.inbox_no_messages_in;

    public static final int inbox_no_messages_subtitle = R.string.inbox_no_messages_subtitle;

    public static final int inbox_no_messages_title = R.string.inbox_no_messages_title;

    public static final int inbox_option_archive = R.string.inbox_option_archive;

    public static final int inbox_option_content_description = R.string.inbox_option_content_description;

    public static final int inbox_option_move = R.string.inbox_option_move;

    public static final int inbox_option_read = R.string.inbox_option_read;

    public static final int inbox_option_read_description = R.string.inbox_option_read_description;

    public static final int inbox_option_remove = R.string.inbox_option_remove;

    public static final int inbox_option_unread = R.string.inbox_option_unread;

    public static final int inbox_option_unread_description = R.string.inbox_option_unread_description;

    /**
     * The remove dialog's message is not in this class; it is the inbox_remove_dialog_message
     * plural held in InboxDimenRes.
     */
    public static final int inbox_remove_dialog_accept = R.string.inbox_remove_dialog_accept;

    public static final int inbox_remove_dialog_cancel = R.string.inbox_remove_dialog_cancel;

    public static final int inbox_remove_dialog_title = R.string.inbox_remove_dialog_title;

    public static final int inbox_select_all = R.string.inbox_select_all;

    public static final int inbox_selected_conversations = R.string.inbox_selected_conversations;

    /**
     * inputLabelDescription and sendingMessageLoading below are renames of inbox_acc_input_label
     * and inbox_sending_message.
     */
    public static final int inputLabelDescription = R.string.inbox_acc_input_label;

    /**
     * This is the only resource in the class whose name does not start with inbox_.
     */
    public static final int pattern_inbox_conversation = R.string.pattern_inbox_conversation;

    public static final int sendingMessageLoading = R.string.inbox_sending_message;

    /**
     * stateBooked and stateNotAGoodFit pair by name with iconBooked and iconNotAGoodFit in
     * InboxDrawableRes.
     */
    public static final int stateBooked = R.string.inbox_state_booked;

    public static final int stateNotAGoodFit = R.string.inbox_state_not_a_good_fit;
}
