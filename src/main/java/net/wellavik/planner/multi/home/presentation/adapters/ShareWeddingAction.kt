/*
 * Opens the share-wedding URL through the adapter. Nothing happens when the data or its url is
 * null.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.sharewedding.ShareWeddingData

class ShareWeddingAction(
    private val data: ShareWeddingData?,
    private val adapter: HomeCardsAdapter
) : () -> Unit {
    override fun invoke() {
        data?.url?.let { adapter.openUrl(it) }
    }
}
