package net.wellavik.launcher.tracking.nonfatalerrors

/**
 * Base of the exceptions recorded as non-fatal errors. Each kind is its own class, so crash
 * reporting groups the records by kind.
 */
internal abstract class NonFatalBaseException(message: String? = null) : Exception(message)
