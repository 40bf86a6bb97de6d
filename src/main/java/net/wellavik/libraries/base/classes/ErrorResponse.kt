package net.wellavik.libraries.base.classes

/**
 * Domain-layer error handed to the screens. Features extend it with their own cases, each keeping
 * the originating error as its cause.
 */
abstract class ErrorResponse : Throwable() {

    class NoInternet(override val cause: Throwable? = null) : ErrorResponse()

    class Unexpected(override val cause: Throwable? = null) : ErrorResponse()
}
