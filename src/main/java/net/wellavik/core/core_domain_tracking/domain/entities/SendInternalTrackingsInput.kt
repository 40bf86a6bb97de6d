/*
 * Carries one internal tracking event from callers to the repository, which converts it to the
 * remote model. SingleTrack nests ExtraData and Fields, and every property has a default, so
 * callers set only the values their event needs.
 */
package net.wellavik.core.core_domain_tracking.domain.entities

class SendInternalTrackingsInput(
    val singleTrack: SingleTrack
) {
    class SingleTrack(
        val categoryId: String = "",
        val actionId: String = "",
        val name: String = "",
        val extraData: ExtraData = ExtraData(),
        val fields: Fields = Fields()
    )

    class ExtraData(
        val insertZone: String = "",
        val pageGuid: String = "",
        val url: String = "",
        val referrer: String = "",
        val reduced: String = "",
        val error: String = ""
    )

    class Fields(
        val itPageGuid2: String = "",
        val countryType: String = "",
        val newsletter: Int? = null,
        val offers: Int? = null,
        val hiddenUserDataUrls: String = "",
        val section: String = "",
        val sToken: String = "",
        val fullName: String = "",
        val email: String = "",
        val password: String = "",
        val province: String = "",
        val townId: String = "",
        val townText: String = "",
        val countryId: String = "",
        val weddingDate: String = "",
        val phone: String = "",
        val role: String = "",
        val legalTerms: String = "",
        val error: String = ""
    )
}
