/*
 * Models the payload for the internal trackings call: one tracked action with its category, action
 * and name, plus nested extra data and form values. Every property has a default, so an instance
 * can be built with only the values that matter. Each @SerializedName gives the key Gson writes,
 * and each alternate name is also accepted when Gson reads JSON, so both the wire key and the
 * property name parse.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model

import com.google.gson.annotations.SerializedName

/**
 * Wraps the single track only, and the data source turns this whole object into JSON with
 * convertToJsonRaw.
 */
internal class RemoteSendInternalTrackingsInput(
    val singleTrack: SingleTrack = SingleTrack()
) {

    internal class SingleTrack(
        @SerializedName("idCategory", alternate = ["categoryId"])
        val categoryId: String = "",
        @SerializedName("idAction", alternate = ["actionId"])
        val actionId: String = "",
        @SerializedName("name")
        val name: String = "",
        @Suppress("MemberVisibilityCanBePrivate")
        val extraData: ExtraData = ExtraData(),
        val fields: Fields = Fields()
    ) {
        /**
         * These constants repeat the wire keys from the annotations above, so a renamed key has to
         * be changed in both places to keep them matching.
         */
        private companion object Key {
            const val actionId = "idAction"
            const val categoryId = "idCategory"
            const val name = "name"
        }
    }

    /**
     * Extra context for a track. Every value is a string that defaults to empty, so unset values
     * go out as empty strings rather than being left out. The error property travels under the key
     * message, and on reading either message or error is accepted.
     */
    @Suppress("unused")
    internal class ExtraData(
        @SerializedName("zona-insert", alternate = ["insertZone"])
        val insertZone: String = "",
        @SerializedName("pageGUID", alternate = ["pageGuid"])
        val pageGuid: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("referrer")
        val referrer: String = "",
        @SerializedName("reduced")
        val reduced: String = "",
        @SerializedName("message", alternate = ["error"])
        val error: String = ""
    ) {
        /**
         * Holds the same wire keys as the ExtraData annotations, and has to be kept in step with
         * them by hand.
         */
        private companion object Key {
            const val insertZone = "zona-insert"
            const val pageGuid = "pageGUID"
            const val url = "url"
            const val referrer = "referrer"
            const val reduced = "reduced"
            const val error = "message"
        }
    }

    /**
     * Form values sent with a track. Only newsletter and offers are nullable and mutable, so they
     * can be set after construction, while all the other values are fixed strings that default to
     * empty. The keys hiddenUserDataUrls, sToken and legalTerms have no alternate name.
     */
    @Suppress("unused")
    internal class Fields(
        @SerializedName("Boletin", alternate = ["newsletter"])
        var newsletter: Int? = null,
        @SerializedName("Ofertas", alternate = ["offers"])
        var offers: Int? = null,
        @SerializedName("it-page-guid-2", alternate = ["itPageGuid2"])
        val itPageGuid2: String = "",
        @SerializedName("tipoPais", alternate = ["countryType"])
        val countryType: String = "",
        @SerializedName("hiddenUserDataUrls")
        val hiddenUserDataUrls: String = "",
        @SerializedName("Section", alternate = ["section"])
        val section: String = "",
        @SerializedName("sToken")
        val sToken: String = "",
        @SerializedName("NombreCompleto", alternate = ["fullName"])
        val fullName: String = "",
        @SerializedName("Mail", alternate = ["email"])
        val email: String = "",
        @SerializedName("Password", alternate = ["password"])
        val password: String = "",
        @SerializedName("Provincia", alternate = ["province"])
        val province: String = "",
        @SerializedName("Poblacion", alternate = ["townId"])
        val townId: String = "",
        @SerializedName("txtStrPoblacion", alternate = ["townText"])
        val townText: String = "",
        @SerializedName("Pais", alternate = ["countryId"])
        val countryId: String = "",
        @SerializedName("Fecha", alternate = ["weddingDate"])
        val weddingDate: String = "",
        @SerializedName("Telefono", alternate = ["phone"])
        val phone: String = "",
        @SerializedName("Rol", alternate = ["role"])
        val role: String = "",
        @SerializedName("legalTerms")
        val legalTerms: String = ""
    ) {
        // Mirrors the Fields wire keys in the same order, so both lists have to change together
        // whenever a key changes.
        private companion object Key {
            const val newsletter = "Boletin"
            const val offers = "Ofertas"
            const val itPageGuid2 = "it-page-guid-2"
            const val countryType = "tipoPais"
            const val hiddenUserDataUrls = "hiddenUserDataUrls"
            const val section = "Section"
            const val sToken = "sToken"
            const val fullName = "NombreCompleto"
            const val email = "Mail"
            const val password = "Password"
            const val province = "Provincia"
            const val townId = "Poblacion"
            const val townText = "txtStrPoblacion"
            const val countryId = "Pais"
            const val weddingDate = "Fecha"
            const val phone = "Telefono"
            const val role = "Rol"
            const val legalTerms = "legalTerms"
        }
    }
}
