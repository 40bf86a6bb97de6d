package net.wellavik.launcher.presentation;

public final class DialogResources {
  public static final int enterAnimation = R.style.HscDialogEnterAnimation;

  public static final int guestLayerTheme = R.style.GuestLayerDialogTheme;

  public static final int returnAnimation = R.style.HscDialogReturnAnimation;

  public static final int vendorSearchDialogStyle = R.style.VendorSearchDialogTheme;

  private DialogResources() {
  }
}
