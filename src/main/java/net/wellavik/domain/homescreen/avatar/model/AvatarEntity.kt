package net.wellavik.domain.homescreen.avatar.model

/** The owner's or the partner's avatar; missing texts are empty. */
data class AvatarEntity(
    val name: String,
    val initial: String,
    val userId: Int,
    val colorHex: String,
    val urlImage: String
) {
    val urlPhoto: String
        get() = urlImage
}
