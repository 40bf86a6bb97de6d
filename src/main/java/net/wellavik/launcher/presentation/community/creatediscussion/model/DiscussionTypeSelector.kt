/*
 * Pairs a selector title with its list of DiscussionType options.
 */
package net.wellavik.launcher.presentation.community.creatediscussion.model

data class DiscussionTypeSelector(
    val title: String,
    val items: List<DiscussionType>
)
