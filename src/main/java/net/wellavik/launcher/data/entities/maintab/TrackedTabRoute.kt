/*
 * A tab route that requires a tracking string but keeps the default pattern and has no home URI.
 */
package net.wellavik.launcher.data.entities.maintab

class TrackedTabRoute(
    code: Int,
    sortOrder: Int,
    iconRes: Int,
    tracking: String
) : TabRoute(code = code, sortOrder = sortOrder, iconRes = iconRes, tracking = tracking)
