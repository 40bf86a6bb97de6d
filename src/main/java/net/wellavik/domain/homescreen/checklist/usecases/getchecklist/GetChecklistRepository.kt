/*
 * Loads the checklist card on the IO scheduler and maps it to the domain Checklist. The Single
 * fails when the envelope holds no card.
 */
package net.wellavik.domain.homescreen.checklist.usecases.getchecklist

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.ChecklistService
import net.wellavik.domain.homescreen.checklist.Checklist
import net.wellavik.domain.homescreen.checklist.toChecklist
import net.wellavik.launcher.commons.utils.FeatureFlags

interface GetChecklistRepository {
    fun execute(): Single<Checklist>
}

class GetChecklistRepositoryImpl(
    private val service: ChecklistService,
    private val featureFlags: FeatureFlags
) : GetChecklistRepository {
    /**
     * requireNotNull throws inside map, so a missing response reaches subscribers as an
     * IllegalArgumentException error, not as a null.
     */
    override fun execute(): Single<Checklist> = service.checklist()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No checklist card" }.toChecklist() }
}
