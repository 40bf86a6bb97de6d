/*
 * Pairs each alignment option with an integer code; DEFAULT is -1.
 */
package net.wellavik.libraries.android.extensions

enum class TextAlignment(val value: Int) {
    TEXT_START(0),
    TEXT_END(1),
    CENTER(2),
    DEFAULT(-1)
}
