/*
 * Exposes view ids from the generated R class as public static constants. The bindings pass them
 * to findViewById and throw when a view with that id is missing.
 */
package net.wellavik.libraries.lib_design_system;

public final class DesignSystemIds {
  /**
   * View ids looked up by the design system's bindings and tab helpers.
   */
  public static final int labelTextId = R.id.label_text;

  public static final int headerLayoutId = R.id.header_layout;

  public static final int rowTitleTextId = R.id.row_title_text;

  public static final int bodyLayoutId = R.id.body_layout;

  public static final int footerLayoutId = R.id.footer_layout;

  /**
   * GpToastBinding looks up its titleText field with this id.
   */
  public static final int titleTextId = R.id.title_text;

  public static final int contentLayoutId = R.id.content_layout;

  public static final int dividerId = R.id.divider;

  public static final int iconViewId = R.id.icon_view;

  public static final int subtitleTextId = R.id.subtitle_text;

  public static final int tabImage = R.id.tab_image;

  public static final int tabIcon = R.id.tab_icon;

  public static final int tabBadge = R.id.tab_badge;

  /**
   * Found by GpStepperCircleBinding.bind inside the parent that the stepper circle layout was
   * merged into.
   */
  public static final int circleId = R.id.circle;

  public static final int actionLayoutId = R.id.action_layout;

  public static final int iconId = R.id.icon;

  public static final int messageId = R.id.message;

  public static final int actionContainerId = R.id.action_container;

  /**
   * Separate from titleTextId: GpToggleItemBinding finds its title with this id, while the toast
   * uses titleTextId.
   */
  public static final int titleId = R.id.title;
}
