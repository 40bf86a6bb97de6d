package net.wellavik.libraries.lib_design_system.views.gpbutton

/**
 * Available buttons sizes.
 * @property value - Int value of the button size.
 */
enum class ButtonSize(val value: Int) {
    /**
     * fromValue matches on these ints, so each one must stay unique.
     */
    REGULAR(0),
    SMALL(1);

    companion object {
        /**
         * Returns the size with the given value, or null if there is none.
         */
        fun fromValue(value: Int): ButtonSize? =
            values().firstOrNull { it.value == value }
    }
}
