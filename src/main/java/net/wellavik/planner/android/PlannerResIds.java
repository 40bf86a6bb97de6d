/*
 * Holds a single fixed integer resource id as a public constant.
 */
package net.wellavik.planner.android;

public final class PlannerResIds {
  public static final int plannerResId = 2131099759;
}
