/*
 * Names style resource ids for dialogs: two animation styles, two dialog themes and two styles for
 * vendor option text.
 */
package net.wellavik.launcher.presentation;

public final class DialogResources {
  public static final int enterAnimation = R.style.HscDialogEnterAnimation;

  public static final int guestLayerTheme = R.style.GuestLayerDialogTheme;

  public static final int returnAnimation = R.style.HscDialogReturnAnimation;

  public static final int vendorSearchDialogStyle = R.style.VendorSearchDialogTheme;

  /**
   * selectedOptionText and unselectedOptionText are style ids, not color ids, despite their names.
   */
  public static final int selectedOptionText = R.style.VendorsSelectedOptionText;

  public static final int unselectedOptionText = R.style.VendorsUnselectedOptionText;

  private DialogResources() {
  }
}
