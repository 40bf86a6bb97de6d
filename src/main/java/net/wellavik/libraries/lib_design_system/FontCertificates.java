package net.wellavik.libraries.lib_design_system;

import java.util.Collections;
import java.util.List;

public final class FontCertificates {
  /**
   * Signing certificates the downloadable-font provider must match, one list per accepted key
   * set. None is shipped, so the platform trusts no provider and the emoji font request fails
   * without harm (emoji keep the system font).
   */
  public static final List<List<byte[]>> certificates = Collections.emptyList();
}
