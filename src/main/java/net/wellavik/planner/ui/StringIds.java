/*
 * Gives other code the ids of this module's string resources under names of its own. The ui_ ones
 * drop that prefix and use camel case, and most others keep the resource name. Each field is an
 * R.string id rather than text, so callers read the text through a Context or Resources with
 * getString.
 */
package net.wellavik.planner.ui;

public final class StringIds {
  public static final int acc_bubble_action = R.string.acc_bubble_action;

  public static final int acc_bubble_description = R.string.acc_bubble_description;

  public static final int accessibility_header_suffix = R.string.accessibility_header_suffix;

  public static final int buttonContentDescription = R.string.ui_button_content_description;

  public static final int cancel = R.string.ui_cancel;

  public static final int dateLabel = R.string.ui_date_label;

  public static final int defaultDialogText = R.string.ui_default_dialog_text;

  public static final int gp_acc_checkbox_checked = R.string.gp_acc_checkbox_checked;

  public static final int gp_acc_checkbox_unchecked = R.string.gp_acc_checkbox_unchecked;

  /**
   * Same text as accessibility_header_suffix: both are read after a header's title.
   */
  public static final int headerRole = R.string.accessibility_header_suffix;

  public static final int notInterestedMessage = R.string.ui_not_interested_message;

  public static final int presetNotReadyMessage = R.string.ui_preset_not_ready_message;

  public static final int remove = R.string.ui_remove;

  public static final int removeEventMessage = R.string.ui_remove_event_message;

  public static final int removeEventTitle = R.string.ui_remove_event_title;
}
