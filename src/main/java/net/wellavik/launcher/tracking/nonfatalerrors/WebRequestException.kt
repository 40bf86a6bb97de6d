/*
 * Exception keyed on its message: equality, hash code and text all derive from that one value.
 */
package net.wellavik.launcher.tracking.nonfatalerrors

internal class WebRequestException(
    override val message: String?,
) : NonFatalBaseException() {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is WebRequestException -> false
            else -> message == other.message
        }
    }

    override fun hashCode(): Int {
        // A null message hashes to 0, which matches equals treating two null messages as equal.
        return message?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "WebRequestException(message=$message)"
    }

}
