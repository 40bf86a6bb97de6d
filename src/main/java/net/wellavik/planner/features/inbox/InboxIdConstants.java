/*
 * Holds a single integer resource identifier as a public constant.
 */
package net.wellavik.planner.features.inbox;

public final class InboxIdConstants {
    public static final int resourceId = 2131952463;
}
