/*
 * Carries the launch arguments that PostSignupContract copies into intent extras.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

class PostSignupInput(
    val isRetina: Boolean,
    val postSignupConfig: PostSignupConfig,
)
