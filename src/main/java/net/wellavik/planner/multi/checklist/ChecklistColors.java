/*
 * Re-exposes two R.color ids; errorColor names the checklist_error resource.
 */
package net.wellavik.planner.multi.checklist;

/**
 * Colours of the checklist.
 */
public final class ChecklistColors {
  public static final int checklist_progress_tint = R.color.checklist_progress_tint;

  public static final int errorColor = R.color.checklist_error;
}
