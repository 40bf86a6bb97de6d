package net.wellavik.launcher.environment.interfaces

/**
 * Resolves string resources by id; DefaultUrlProvider reads its display name through it.
 */
interface EnvironmentStrings {
    fun getString(id: Int): String
}
