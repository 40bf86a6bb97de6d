/*
 * Gives the image helpers the screen's view model and holds the source dialog currently shown.
 */
package net.wellavik.launcher.presentation.utils

import androidx.appcompat.app.AlertDialog
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel

interface HscImagesManager {
    val viewModel: HomeScreenViewModel
    var currentDialog: AlertDialog?
}
