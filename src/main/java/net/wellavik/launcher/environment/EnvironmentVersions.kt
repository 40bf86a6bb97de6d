/*
 * Maps each module id to the version string the app reports for it, and UrlProvider reads these
 * through its version properties.
 */
package net.wellavik.launcher.environment

object EnvironmentVersions {
    enum class ModuleId {
        CORE,
        PUSHER,
        NATIVE_ONBOARDING,
        NATIVE_CHAT,
        NATIVE_VENDORS,
        NATIVE_VENDORS_HSC_V2,
        NATIVE_HOME,
        NATIVE_CHECKLIST,
        NATIVE_INBOX
    }

    /**
     * The getter builds a fresh map on every read, so a caller that changes the returned map
     * affects no later read; every ModuleId value has an entry.
     */
    val versions: HashMap<ModuleId, String>
        get() = hashMapOf(
            ModuleId.CORE to "2.5",
            ModuleId.PUSHER to "2.5",
            ModuleId.NATIVE_ONBOARDING to "2.5",
            ModuleId.NATIVE_VENDORS to "v8",
            ModuleId.NATIVE_VENDORS_HSC_V2 to "v9",
            ModuleId.NATIVE_CHAT to "v3",
            ModuleId.NATIVE_HOME to "v8",
            ModuleId.NATIVE_CHECKLIST to "v1",
            ModuleId.NATIVE_INBOX to "v1"
        )
}
