package net.wellavik.libraries.base.classes

/**
 * Progress of a long operation such as an upload: percent done and, once finished, its result.
 */
data class Progression<out T>(val percent: Int, val result: T?)
