/*
 * Holds the text for a post-signup layer and its three items (title, subtitle, action each);
 * Serializable so PostSignupContract can pass it as an intent extra.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

import java.io.Serializable

class PostSignupConfig(
    val layerTitle: String,
    val layerSubtitle: String,
    val layerAction: String,
    val itemVendorsTitle: String,
    val itemVendorsSubtitle: String,
    val itemVendorsAction: String,
    val itemWebsiteTitle: String,
    val itemWebsiteSubtitle: String,
    val itemWebsiteAction: String,
    val itemPlanningTitle: String,
    val itemPlanningSubtitle: String,
    val itemPlanningAction: String,
) : Serializable
