package net.wellavik.planner.ui.views.messagebubble

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.android.extensions.setHtml
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.DimenIds
import net.wellavik.planner.ui.databinding.EventCardBinding

/**
 * EventInvitationCardView – Tarjeta para invitaciones/resúmenes de eventos
 * dentro de una conversación o módulo de mensajería.
 *
 * Qué muestra:
 * - Un título neutro.
 * - Un mensaje descriptivo (admite HTML simple).
 * - Metadatos del evento: fecha y número de invitados (se ocultan si no hay datos).
 *
 * Integración:
 * - Basada en [MaterialCardView]; el radio, la elevación y el padding interno
 *   se toman de recursos de dimensión.
 */
class EventInvitationCardView(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    /**
     * Delegate de ViewBinding: difiere el inflado hasta el primer acceso.
     */
    private val bindingLazy: Lazy<EventCardBinding> =
        lazy { EventCardBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Any read or write of title, message, eventDate or guestsCount inflates the layout on first
     * use.
     */
    private val binding: EventCardBinding
        get() = bindingLazy.value

    /**
     * Título neutro de la tarjeta.
     * - Si está vacío, el TextView se oculta.
     */
    var title: String
        get() = binding.neutralTitle.text.toString()
        set(value) {
            binding.neutralTitle.run {
                // An empty title hides the view, and the empty text is still stored.
                visibleOrGone(value.isNotEmpty())
                text = value
            }
        }

    /**
     * Mensaje descriptivo principal; admite etiquetas HTML simples.
     */
    var message: String
        get() = binding.message.text.toString()
        set(value) { binding.message.setHtml(value) }

    /**
     * Fecha del evento ya formateada.
     * - Si viene nula o vacía, el campo de fecha se oculta.
     */
    var eventDate: String? = null
        set(value) {
            // The field is stored first because the block below reads field rather than value.
            field = value
            binding.eventDateField.run {
                subtitle = field.orEmpty()
                visibleOrGone(field.isNullOrEmpty().not())
            }
        }

    /**
     * Cantidad de invitados del evento.
     * - Si es null, el campo se oculta.
     */
    var guestsCount: Int? = null
        set(value) {
            // Zero still shows "0". With null, the subtitle receives the text "null" but the field
            // is hidden.
            field = value
            binding.guestsCountField.run {
                subtitle = field.toString()
                visibleOrGone(field != null)
            }
        }

    /**
     * init touches only card attributes, never the binding, so the content layout is not inflated
     * until a property is used.
     */
    init {
        radius = context.resources.getDimension(DimenIds.cornerRadius)
        // getDimension returns float pixels. The padding below uses getDimensionPixelOffset, which
        // truncates to whole pixels.
        cardElevation = context.resources.getDimension(DimenIds.cardElevation)
        // Padding uniforme del contenido.
        context.resources.getDimensionPixelOffset(DimenIds.contentPadding).let { padding ->
            setContentPadding(padding, padding, padding, padding)
        }
    }
}
