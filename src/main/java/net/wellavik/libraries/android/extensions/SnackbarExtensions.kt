/*
 * Lifts the snackbar by offset pixels, then shows it; repeated calls add up.
 */
package net.wellavik.libraries.android.extensions

import com.google.android.material.snackbar.Snackbar

fun Snackbar.showInCustomPosition(offset: Float) {
    val params = this.view.translationY - offset
    this.view.translationY = params
    this.show()
}
