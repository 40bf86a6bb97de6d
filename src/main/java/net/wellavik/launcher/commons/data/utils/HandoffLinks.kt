/*
 * Exposes one fixed handoff URL through a getter.
 */
package net.wellavik.launcher.commons.data.utils

object HandoffLinks {
	private const val handoffUrl = "https://app-links.example/handoff"
	fun getHandoffUrl() = handoffUrl
}
