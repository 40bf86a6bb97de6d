/*
 * Wraps the item URL that PostSignupContract reads from an OK result.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

class PostSignupResult(val itemUrl: String)
