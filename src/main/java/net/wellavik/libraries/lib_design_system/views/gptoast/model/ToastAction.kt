/*
 * Pairs a label with a no-argument callback for an optional toast action.
 */
package net.wellavik.libraries.lib_design_system.views.gptoast.model

class ToastAction(
    val label: String,
    val action: () -> Unit
)
