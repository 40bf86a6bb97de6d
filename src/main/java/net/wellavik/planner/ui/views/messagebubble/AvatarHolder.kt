package net.wellavik.planner.ui.views.messagebubble

import android.view.View
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.databinding.AvatarBinding

/**
 * AvatarHolder
 *
 * Interfaz “mixin” para vistas que muestran un avatar (imagen de perfil + indicador online).
 * Estandariza cómo se carga la imagen y cómo se decide si se muestra el indicador
 * de presencia, evitando duplicar lógica en cada burbuja.
 *
 * Requisitos:
 * - La vista que la implemente debe exponer [avatarBinding], que contiene:
 *   - `image`: imagen de perfil.
 *   - `online`: indicador de estado online.
 */
interface AvatarHolder {

    /** Estado de presencia del usuario (true = online). */
    val userOnline: Boolean

    /** Referencia al binding del avatar. */
    val avatarBinding: AvatarBinding

    /**
     * Carga el [avatarUrl] en la imagen de perfil y actualiza la visibilidad del indicador de presencia.
     *
     * Reglas:
     * - Si la URL no es null ni vacía: se muestra la imagen y se carga la URL;
     *   el indicador se muestra solo si [userOnline] es true.
     * - Si la URL es null o vacía: se oculta la imagen y el indicador.
     */
    fun setAvatarUrl(avatarUrl: String?) {
        // An empty URL is handled like null.
        val hasImage = !avatarUrl.isNullOrEmpty()
        avatarBinding.image.visibleOrGone(hasImage)
        // When there is no image, null is passed rather than the empty string.
        avatarBinding.image.loadUrl(if (hasImage) avatarUrl else null)
        // This reads the implementer's userOnline. With updateOnlineStatus, the indicator ends up
        // the same whichever of the two is called first.
        avatarBinding.online.visibleOrGone(userOnline && hasImage)
    }

    /**
     * Actualiza el indicador de presencia.
     *
     * El indicador solo se muestra cuando la imagen del avatar está visible,
     * para no mostrarlo sin avatar debajo.
     */
    fun updateOnlineStatus(online: Boolean) {
        // The indicator depends on the image's current visibility. If setAvatarUrl has hidden the
        // image, online = true still leaves the indicator hidden.
        avatarBinding.online.visibleOrGone(online && avatarBinding.image.visibility == View.VISIBLE)
    }
}
