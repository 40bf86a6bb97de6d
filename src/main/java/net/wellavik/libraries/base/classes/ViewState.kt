package net.wellavik.libraries.base.classes

/**
 * State a screen renders: loading, waiting for input, content, or one or several errors.
 */
sealed class ViewState {

    object Loading : ViewState()

    class Waiting : ViewState()

    data class Content<out T>(val value: T) : ViewState()

    data class Error(val error: Throwable) : ViewState()

    data class MultipleErrors(val errors: List<Throwable>) : ViewState()
}
