package net.wellavik.launcher.presentation;

/**
 * The ids of the data-binding variables of this module's layouts (the class the data-binding
 * compiler would write); 0 stands for "every property".
 */
public final class BR {
  public static final int _all = 0;

  public static final int handler = 1;

  public static final int hscVM = 2;

  public static final int item = 3;

  public static final int menuGroup = 4;

  public static final int menuItem = 5;

  public static final int parentViewModel = 6;

  public static final int presenter = 7;

  public static final int sharedViewModel = 8;

  public static final int viewModel = 9;

  private BR() {
  }
}
