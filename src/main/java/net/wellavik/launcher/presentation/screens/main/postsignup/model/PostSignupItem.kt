/*
 * Describes one post-signup entry, reusing PostSignupContent.TrackingEvent for its analytics call.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

class PostSignupItem(
    val title: String? = null,
    val subtitle: String? = null,
    val action: String? = null,
    val count: Int? = null,
    val tracking: PostSignupContent.TrackingEvent? = null
)
