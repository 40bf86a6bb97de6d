package net.wellavik.libs.lib_oauth.extensions

/** URL de la foto de perfil grande de un usuario de Facebook a partir de su id */
internal fun String.facebookAvatarUrl() = "https://graph.facebook.com/$this/picture?type=large"
