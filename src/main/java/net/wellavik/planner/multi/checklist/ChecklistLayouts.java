/*
 * Re-exposes R.layout ids under fixed names, some of which differ from the resource names; a
 * removed layout fails compilation here.
 */
package net.wellavik.planner.multi.checklist;

/**
 * Layouts of the checklist; the list's view holders use theirs as view types.
 */
public final class ChecklistLayouts {
  /**
   * Field names do not always follow the resource: addRelatedExpenseFragment inflates
   * add_related_expense_fragment.
   */
  public static final int addRelatedExpenseFragment = R.layout.add_related_expense_fragment;

  public static final int checklist_child_header_item = R.layout.checklist_child_header_item;

  public static final int checklist_child_task_item = R.layout.checklist_child_task_item;

  public static final int checklist_filter_bar_item = R.layout.checklist_filter_bar_item;

  public static final int checklist_header_progress_item = R.layout.checklist_header_progress_item;

  public static final int checklist_parent_section_item = R.layout.checklist_parent_section_item;

  public static final int checklist_postponement_banner_item = R.layout.checklist_postponement_banner_item;

  /**
   * dialogStatusFilter points at fragment_checklist_filter, so a search for the field name will
   * not find the XML file.
   */
  public static final int dialogStatusFilter = R.layout.fragment_checklist_filter;

  public static final int expenseBudgetItem = R.layout.expense_budget_item;

  public static final int expenseCategoryDetailItem = R.layout.expense_category_detail_item;

  public static final int expenseCategoryItem = R.layout.expense_category_item;

  public static final int fragmentAddNewExpense = R.layout.fragment_add_new_expense;

  /**
   * itemParentTaskGroup and itemParentTaskGroupAlt are two distinct layouts, each with its own id.
   */
  public static final int itemParentTaskGroup = R.layout.item_parent_task_group;

  public static final int itemParentTaskGroupAlt = R.layout.item_parent_task_group_alt;

  public static final int view_banner_accommodation = R.layout.view_banner_accommodation;

  public static final int view_banner_website = R.layout.view_banner_website;

  public static final int view_head_title_close = R.layout.view_head_title_close;

  public static final int view_price = R.layout.view_price;
}
