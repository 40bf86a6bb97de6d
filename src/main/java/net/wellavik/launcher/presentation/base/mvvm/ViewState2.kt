package net.wellavik.launcher.presentation.base.mvvm

/**
 * The load state of a screen or a home card. ViewState and ViewState2 name one set of states: the
 * card view models post these values and the card holders take them under either name, so every
 * state is a ViewState too.
 */
sealed class ViewState2 {
    object Initial : ViewState()
    object Default : ViewState()
    object Idle : ViewState()
    object Loading : ViewState()
    object Success : ViewState()
    object Content : ViewState()
    object Empty : ViewState()
    object Ready : ViewState()

    /** A null isNetworkError counts as not a network error. */
    class Error(val isNetworkError: Boolean?, val message: String?) : ViewState() {
        fun isConnectionError() = isNetworkError

        fun error() = message
    }
}

/**
 * The same states under the name the card holders use; ViewState.Loading is ViewState2.Loading.
 */
sealed class ViewState : ViewState2() {
    companion object {
        val Initial get() = ViewState2.Initial
        val Default get() = ViewState2.Default
        val Idle get() = ViewState2.Idle
        val Loading get() = ViewState2.Loading
        val Success get() = ViewState2.Success
        val Content get() = ViewState2.Content
    }
}
