/*
 * Models list rows as a sealed set of four variants, so a when over AccountItem can cover every
 * case without an else branch.
 */
package net.wellavik.planner.multi.home.presentation.adapters.myaccount.model

import android.graphics.drawable.Drawable

sealed class AccountItem {

    class TextItem(val text: String) : AccountItem()

    class AvatarItem(
        val userName: String,
        val color: Int?,
        val label: String?
    ) : AccountItem()

    class ActionItem(
        val text: String,
        val icon: Drawable?,
        val onClick: () -> Unit
    ) : AccountItem()

    class LinkItem(
        val text: String,
        val onClick: () -> Unit
    ) : AccountItem()

}
