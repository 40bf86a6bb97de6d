/*
 * Keeps the hide-bar and stack-bottom URL lists from the latest menu result in memory, and each
 * update replaces its list.
 */
package net.wellavik.launcher.commons.legacycode.data.utils

import net.wellavik.launcher.commons.legacycode.api.models.Menu
import net.wellavik.launcher.commons.legacycode.api.models.Result
import net.wellavik.launcher.commons.legacycode.api.models.UrlHideBar
import net.wellavik.launcher.commons.legacycode.api.models.UrlStackBottom

@Suppress("TooManyFunctions")
class InMemoryMenuDataStore : MenuDataStore {
    private val _hideBarUrls = mutableListOf<UrlHideBar>()
    /**
     * Returns the backing list itself, so callers see later updates and can change the stored
     * contents.
     */
    override val hideBarUrls: MutableList<UrlHideBar>
        get() = _hideBarUrls
    override val stackBottomUrls = mutableListOf<UrlStackBottom>()

    override fun updateHideBarUrls(menuResult: Result<Menu>) {
        // Clearing first means a result with no menu or no URL list leaves the store empty rather
        // than keeping the old entries.
        clearHideBarUrls()
        menuResult.result?.hideBarsUrls?.let { urls ->
            _hideBarUrls.addAll(urls)
        }
    }

    override fun clearHideBarUrls() {
        _hideBarUrls.clear()
    }

    override fun clearStackBottomUrls() {
        stackBottomUrls.clear()
    }

    override fun updateStackBottomUrls(menuResult: Result<Menu>) {
        clearStackBottomUrls()
        menuResult.result?.stackBottomUrls?.let { urls ->
            stackBottomUrls.addAll(urls)
        }
    }
}
