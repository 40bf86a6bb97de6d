/*
 * Re-exposes R.id values of the module under fixed names, each equal to the R field it reads, so
 * code can reach these ids through one class. Every field is a plain int id and none is computed.
 * Renaming or removing an id in the XML breaks compilation here rather than at runtime.
 */
package net.wellavik.planner.multi.checklist;

/**
 * View and menu item ids of the checklist's layouts and menus.
 */
public final class ChecklistIds {
  public static final int actionButton = R.id.actionButton;

  public static final int action_edit_budget = R.id.action_edit_budget;

  public static final int action_remove_budget = R.id.action_remove_budget;

  public static final int action_remove_vendor_category = R.id.action_remove_vendor_category;

  public static final int action_vendor_category = R.id.action_vendor_category;

  /**
   * R.id values are shared by every layout and menu of the module that declares the same id, so
   * amountInput matches a view with that id in any of them. findViewById returns the first match
   * under the view it is called on.
   */
  public static final int amountInput = R.id.amountInput;

  public static final int amountInputLayout = R.id.amountInputLayout;

  public static final int budgetTitle = R.id.budgetTitle;

  public static final int categoryInput = R.id.categoryInput;

  public static final int categoryInputLayout = R.id.categoryInputLayout;

  public static final int categoryTitle = R.id.categoryTitle;

  public static final int closeButton = R.id.closeButton;

  public static final int connectionErrorView = R.id.connectionErrorView;

  public static final int contentLayout = R.id.contentLayout;

  public static final int cv_check = R.id.cv_check;

  public static final int et_input = R.id.et_input;

  public static final int filter_bar = R.id.filter_bar;

  public static final int filter_container = R.id.filter_container;

  public static final int headTitleCloseView = R.id.headTitleCloseView;

  public static final int headerText = R.id.headerText;

  public static final int input_check_in = R.id.input_check_in;

  public static final int input_check_out = R.id.input_check_out;

  public static final int input_zip_code = R.id.input_zip_code;

  public static final int iv_banner_image = R.id.iv_banner_image;

  public static final int iv_close = R.id.iv_close;

  public static final int loadingView = R.id.loadingView;

  public static final int postponement_banner = R.id.postponement_banner;

  public static final int progress_bar = R.id.progress_bar;

  public static final int progress_title = R.id.progress_title;

  public static final int relatedExpenseList = R.id.relatedExpenseList;

  public static final int saveButton = R.id.saveButton;

  public static final int sectionArrow = R.id.sectionArrow;

  public static final int sectionSubtitle = R.id.sectionSubtitle;

  public static final int sectionTitle = R.id.sectionTitle;

  public static final int selected_filter = R.id.selected_filter;

  /**
   * As plain ints, these ids carry no view type; the caller's cast or the type it expects from
   * findViewById decides it.
   */
  public static final int subtitle = R.id.subtitle;

  /**
   * title and tv_title are separate ids and cannot stand in for each other in lookups.
   */
  public static final int title = R.id.title;

  public static final int titleInput = R.id.titleInput;

  public static final int titleInputLayout = R.id.titleInputLayout;

  public static final int tv_accommodation_button = R.id.tv_accommodation_button;

  public static final int tv_description = R.id.tv_description;

  public static final int tv_head_title = R.id.tv_head_title;

  public static final int tv_title = R.id.tv_title;

  public static final int tv_value = R.id.tv_value;

  public static final int tv_website_button = R.id.tv_website_button;
}
