/*
 * Contract for storing the URL lists taken from a menu result and for clearing them.
 */
package net.wellavik.launcher.commons.legacycode.data.utils

import net.wellavik.launcher.commons.legacycode.api.models.Menu
import net.wellavik.launcher.commons.legacycode.api.models.Result
import net.wellavik.launcher.commons.legacycode.api.models.UrlHideBar
import net.wellavik.launcher.commons.legacycode.api.models.UrlStackBottom

@Suppress("TooManyFunctions")
interface MenuDataStore {
    val hideBarUrls: List<UrlHideBar>

    /**
     * In InMemoryMenuDataStore, each update replaces the list rather than adding to it.
     */
    fun updateHideBarUrls(menuResult: Result<Menu>)

    fun clearHideBarUrls()

    val stackBottomUrls: List<UrlStackBottom>

    fun clearStackBottomUrls()

    fun updateStackBottomUrls(menuResult: Result<Menu>)
}
