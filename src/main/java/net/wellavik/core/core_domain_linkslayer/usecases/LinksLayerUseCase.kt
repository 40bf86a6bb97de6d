package net.wellavik.core.core_domain_linkslayer.usecases

import io.reactivex.Completable

/**
 * Records that the links layer was shown for an action.
 */
interface LinksLayerUseCase {
    fun execute(action: String): Completable
}
