/*
 * Web-facing tracking use case. The trackEvent method goes straight to the repository, while track
 * forwards only JSON objects that are not empty.
 */
package net.wellavik.libs.lib_tracking.usecases.trackinwebusecase

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import net.wellavik.libs.lib_tracking.domain.repositories.TrackingRepository

internal class TrackInWebUseCaseImpl(
    private val repository: TrackingRepository
) : TrackInWebUseCase {

    override fun trackEvent(
        category: String,
        action: String,
        label: String,
        dataTrackNi: Int,
        dataTrackV: Int
    ) = repository.trackEvent(category, action, label, dataTrackNi, dataTrackV)

    override fun track(info: JsonElement) {
        // Arrays, primitives, JsonNull and {} are ignored. For example, {"a":1} has size 1 and is
        // forwarded.
        if (info is JsonObject && (info as? JsonObject)?.size() ?: 0 > 0) {
            repository.track(info)
        }
    }
}
