package net.wellavik.libraries.android.classes

import androidx.annotation.StringRes

/**
 * The action button of a snackbar: its label's string resource and what a tap on it does.
 */
class SnackbarAction(
    @StringRes val actionTextRes: Int,
    val onActionClick: () -> Unit
)
