package net.wellavik.launcher.presentation.screens.providers.commons.model

import androidx.annotation.Keep

/**
 * A link of the directory with its title and the number of vendors it leads to.
 */
@Keep
class DirectoryLink(val title: String?, val url: String?, val counter: String?) {
    val isValid: Boolean
        @JvmName("hasTitleAndUrl") get() = !title.isNullOrEmpty() && !url.isNullOrEmpty()

    fun isValid(): Boolean = isValid
}
