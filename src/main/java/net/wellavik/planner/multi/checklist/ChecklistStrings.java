/*
 * Re-exposes R.string ids of the module under the names its screens use; each field equals the
 * R.string value it reads.
 */
package net.wellavik.planner.multi.checklist;

/**
 * String resources of the checklist. Where its screens name one text in several ways, the names point at the same resource.
 */
public final class ChecklistStrings {
  /**
   * accessibilityAnnouncement and accessibilityTitle read new_expense_ and related_expense_
   * strings, so the field name alone does not show which screen's text it holds.
   */
  public static final int accessibilityAnnouncement = R.string.new_expense_announcement;

  public static final int accessibilityTaskCompleted = R.string.accessibility_task_completed;

  public static final int accessibilityTaskDetailTitle = R.string.accessibility_task_detail_title;

  public static final int accessibilityTaskPending = R.string.accessibility_task_pending;

  public static final int accessibilityTitle = R.string.related_expense_title;

  /**
   * cancel reads alert_button_cancel, so changing that string changes every place that uses either
   * name.
   */
  public static final int cancel = R.string.alert_button_cancel;

  public static final int checklist_change_filter = R.string.checklist_change_filter;

  public static final int checklist_close_banner = R.string.checklist_close_banner;

  public static final int checklist_filter_task_by = R.string.checklist_filter_task_by;

  /**
   * checklist_home_tab_all reads checklist_filter_all, not a resource of its own name.
   */
  public static final int checklist_home_tab_all = R.string.checklist_filter_all;

  public static final int checklist_progress_title = R.string.checklist_progress_title;

  public static final int checklist_selected_filter_hint = R.string.checklist_selected_filter_hint;

  public static final int checklist_status = R.string.checklist_status;

  public static final int checklist_status_done = R.string.checklist_status_done;

  public static final int checklist_status_pending = R.string.checklist_status_pending;

  /**
   * Collapse and expand texts come in two pairs: the category actions read related_expense_
   * strings, while collapseSection and expandSection read checklist_ strings.
   */
  public static final int collapseCategoryAction = R.string.related_expense_collapse;

  public static final int collapseSection = R.string.checklist_collapse_section;

  public static final int errorDialogMessage = R.string.new_expense_error_message;

  public static final int errorDialogTitle = R.string.new_expense_error_title;

  public static final int errorInvalidAmount = R.string.new_expense_invalid_amount;

  public static final int errorMissingTitle = R.string.new_expense_missing_title;

  public static final int expandCategoryAction = R.string.related_expense_expand;

  public static final int expandSection = R.string.checklist_expand_section;

  /**
   * retry and selectCategory read new_expense_ strings, as the error fields above do.
   */
  public static final int retry = R.string.new_expense_retry;

  public static final int selectCategory = R.string.new_expense_select_category;

  public static final int tracking_checklist_detail_budget = R.string.tracking_checklist_detail_budget;

  public static final int tracking_checklist_detail_vendor_category = R.string.tracking_checklist_detail_vendor_category;
}
