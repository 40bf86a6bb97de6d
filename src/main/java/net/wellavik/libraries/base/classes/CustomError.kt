package net.wellavik.libraries.base.classes

/**
 * Data-layer errors. Each keeps the error that caused it, if any, as its cause.
 */
sealed class CustomError(cause: Throwable? = null) : Throwable(cause?.message, cause)

/**
 * backendCode keeps the server's reference code when there is one; a plain 400 has none.
 */
class BadRequest(val backendCode: Int? = null, cause: Throwable? = null) : CustomError(cause)

class Unauthorized(cause: Throwable? = null) : CustomError(cause)

class NotFound(cause: Throwable? = null) : CustomError(cause)

class NoInternet(cause: Throwable? = null) : CustomError(cause)

class Unexpected(cause: Throwable? = null) : CustomError(cause)
