/*
 * Fetches the contest on the IO scheduler and flattens the reply into a ContestEntity, using a
 * default for every missing field.
 */
package net.wellavik.domain.homescreen.contest.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.ContestService

/** The couples' contest: whether the couple joined it, and its page. */
data class ContestEntity(
    val title: String,
    val text: String,
    val joined: Boolean,
    val url: String
)

interface ContestUseCase {
    fun execute(): Single<ContestEntity>
}

class ContestUseCaseImpl(
    private val service: ContestService
) : ContestUseCase {
    override fun execute(): Single<ContestEntity> = service.contest()
        .subscribeOn(Schedulers.io())
        .map {
            // A missing response fails the Single with IllegalArgumentException.
            val data = requireNotNull(it.response) { "No contest" }
            // joined counts only an explicit true, so null becomes false; a missing link leaves
            // url empty.
            ContestEntity(data.title.orEmpty(), data.text.orEmpty(), data.joined == true, data.link?.url.orEmpty())
        }
}
