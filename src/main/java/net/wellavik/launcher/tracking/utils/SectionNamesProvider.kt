package net.wellavik.launcher.tracking.utils

import net.wellavik.launcher.commons.utils.FeatureFlags

object SectionNamesProvider {
    /**
     * Always four entries. With both flags off the last entry is "comunidad"; otherwise
     * "inspiración" appears twice.
     */
    fun getSectionTags(flagSystemManager: FeatureFlags): Array<String> {
        var homeInspirationTag = "inspiración"
        val isAdminTestEnabled = flagSystemManager.isAdminTestEnabled()
        if (isAdminTestEnabled.not() && flagSystemManager.isExperimentalHomeEnabled().not()) {
            homeInspirationTag = "comunidad"
        }
        return arrayOf("tools", "directorio", "inspiración", homeInspirationTag)
    }
}
