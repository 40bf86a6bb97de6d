package net.wellavik.planner.multi.checklist;

/**
 * Menus of the task detail.
 */
public final class ChecklistMenus {
  public static final int budget_menu = R.menu.budget_menu;

  public static final int vendor_category_menu = R.menu.vendor_category_menu;
}
