/*
 * The interface through which callers obtain the DataService instance.
 */
package net.wellavik.framework.network

import net.wellavik.launcher.commons.legacycode.api.DataService

interface DataServiceSource {
    fun getDataService(): DataService
}
