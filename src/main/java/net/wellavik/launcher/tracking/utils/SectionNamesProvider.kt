/*
 * Returns four section tags whose last entry depends on the country flags: inspiración when
 * isArgentina or isUnitedStates is set, and comunidad otherwise.
 */
package net.wellavik.launcher.tracking.utils

import net.wellavik.launcher.commons.utils.FeatureFlags

object SectionNamesProvider {
    fun getSectionTags(flagSystemManager: FeatureFlags): Array<String> {
        var homeInspirationTag = "inspiración"
        val isAdminTestEnabled = flagSystemManager.isArgentina
        if (isAdminTestEnabled.not() && flagSystemManager.isUnitedStates.not()) {
            homeInspirationTag = "comunidad"
        }
        return arrayOf("tools", "directorio", "inspiración", homeInspirationTag)
    }
}
