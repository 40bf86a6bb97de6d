package net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model

/** The wedding details the guest layer asks for; weddingDate in epoch seconds. */
class GuestLayerInfo(
    var weddingDate: Long?,
    val countryId: String?,
    var cityId: String?,
    var cityDesc: String?,
    var phone: String?
)

/** What the guest layer shows: the details loaded, or that it is done. */
sealed class GuestLayerState {
    class Loaded(val info: GuestLayerInfo) : GuestLayerState()

    object Dismissed : GuestLayerState()
}

/** Why the guest layer could not go on. */
sealed class GuestLayerException(message: String) : Exception(message) {
    /** The server gave no details to complete. */
    class MissingInfoException : GuestLayerException("No guest layer details")
}
