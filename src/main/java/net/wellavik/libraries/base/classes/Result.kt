package net.wellavik.libraries.base.classes

/**
 * Outcome of an operation: a [Success] with its value or a [Failure] with its error.
 */
sealed class Result<out T, out E>

data class Success<out T>(val value: T) : Result<T, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>()
