/*
 * Wraps the friend list that the friends dialog's Content state carries.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model

class FriendsContent(val friends: List<Friend>)
