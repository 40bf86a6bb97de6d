/*
 * A tab route built from code, sort order and icon alone, with every other field left at its
 * default.
 */
package net.wellavik.launcher.data.entities.maintab

class EmptyTabRoute(
    code: Int,
    sortOrder: Int,
    iconRes: Int
) : TabRoute(code = code, sortOrder = sortOrder, iconRes = iconRes)
