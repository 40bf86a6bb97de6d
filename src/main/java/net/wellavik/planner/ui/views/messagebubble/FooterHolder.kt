package net.wellavik.planner.ui.views.messagebubble

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.databinding.FooterBinding

/**
 * FooterHolder
 *
 * Interfaz “mixin” que empaqueta el comportamiento del FOOTER de las burbujas
 * (remitente, hora y estado “seen”). Centraliza la lógica compartida entre
 * burbujas (texto, archivo) para evitar duplicación y mantener consistencia.
 *
 * Requisitos:
 * - La implementación debe exponer:
 *   - [footerBinding]: acceso al ViewBinding del footer.
 *   - [getContext]: contexto de vista, para resolver colores.
 */
interface FooterHolder {

    /** Contexto de la vista para resolver colores/recursos. */
    fun getContext(): Context

    /** Binding del footer expuesto por la vista implementadora. */
    val footerBinding: FooterBinding

    /**
     * Aplica el color del footer (remitente, hora y “seen”) según el rol del mensaje.
     */
    fun setFooterColor(userSender: Boolean) {
        // In the bubble views, getContext() is satisfied by View.getContext().
        val color = getContext().color(if (userSender) ColorIds.white else ColorIds.textSecondary)
        footerBinding.run {
            senderName.setTextColor(color)
            timestamp.setTextColor(color)
            // The seen indicator is an image, so it is tinted with a colour filter rather than a
            // text colour.
            seen.setColorFilter(color)
        }
    }

    /**
     * Muestra u oculta el indicador “seen”.
     */
    fun setSeenStatus(visible: Boolean) {
        footerBinding.seen.visibleOrGone(visible)
    }

    /**
     * Actualiza el nombre del remitente.
     * - Si `senderName` es null, se oculta el TextView.
     */
    fun setSenderName(senderName: String?) {
        footerBinding.run {
            // Only null hides the name. An empty string keeps the view visible with no text.
            this.senderName.visibleOrGone(senderName != null)
            this.senderName.text = senderName
        }
    }

    /**
     * Actualiza la hora del mensaje.
     * - Si `date` es null, se oculta el TextView.
     * - Formato: hora con `DateFormat.SHORT` y `Locale.getDefault()`.
     */
    fun setTimestamp(date: Date?) {
        // With null, the previous text is kept and only hidden.
        footerBinding.timestamp.visibleOrGone(date != null)
        if (date != null) {
            // This is a time-only format using the default locale, read on every call. For
            // example, 14:05 may show as "14:05" or "2:05 PM" depending on the locale.
            footerBinding.timestamp.text =
                SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(date)
        }
    }
}
