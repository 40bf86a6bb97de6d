/*
 * Gives the BR data-binding variable ids the names callers use, so each constant equals its BR
 * counterpart; for example, ALL is 0 and PRESENTER is 7.
 */
package net.wellavik.launcher.presentation;

public final class BindingKeys {
  /** A change of the whole observed value. */
  public static final int ALL = BR._all;

  /**
   * Only presenter gets an upper-case name, while the other keys keep their BR spelling.
   */
  public static final int PRESENTER = BR.presenter;

  public static final int handler = BR.handler;

  public static final int hscVM = BR.hscVM;

  public static final int item = BR.item;

  public static final int menuGroup = BR.menuGroup;

  public static final int menuItem = BR.menuItem;

  public static final int parentViewModel = BR.parentViewModel;

  public static final int sharedViewModel = BR.sharedViewModel;

  public static final int viewModel = BR.viewModel;

  private BindingKeys() {
  }
}
