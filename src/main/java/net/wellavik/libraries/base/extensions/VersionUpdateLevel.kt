package net.wellavik.libraries.base.extensions

enum class VersionUpdateLevel(val value: Int) {
    MINOR(-1),
    EQUALS(0),
    MAJOR(1);

    companion object {
        /**
         * Every value other than -1 or 0, such as 5 or -3, maps to MAJOR.
         */
        fun fromInt(value: Int) = when (value) {
            -1 -> MINOR
            0 -> EQUALS
            else -> MAJOR
        }
    }
}
