package net.wellavik.planner.ui.views.messagebubble

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import net.wellavik.libraries.android.extensions.color
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.DimenIds
import net.wellavik.planner.ui.databinding.AvatarBinding
import net.wellavik.planner.ui.databinding.FileBubbleBinding
import net.wellavik.planner.ui.databinding.FooterBinding
import net.wellavik.planner.ui.views.messagebubble.accessibility.FileBubbleAccessibility

/**
 * FileBubbleView – Burbuja que muestra un archivo adjunto
 * dentro de una conversación de mensajería tipo chat.
 *
 * Responsabilidades:
 * - Renderizar información del archivo (ícono + nombre subrayado).
 * - Toggle de estado sender/receiver (colores, alineación, elevación).
 * - Avatar + indicador online (integración vía AvatarHolder).
 * - Footer con nombre del remitente, timestamp y "seen" (integración vía FooterHolder).
 * - Interacción de usuario: click en la tarjeta con la URL del adjunto.
 */
class FileBubbleView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    AvatarHolder,
    FooterHolder,
    FileBubbleAccessibility {

    /**
     * Inflation attaches the layout to this view; the first access happens in init, through the
     * userSender setter.
     */
    val binding: FileBubbleBinding by lazy { FileBubbleBinding.inflate(LayoutInflater.from(context), this) }

    override val avatarBinding: AvatarBinding by lazy { binding.avatar }

    override val footerBinding: FooterBinding by lazy { binding.footer }

    /**
     * Estado de presencia (para el punto “online” del avatar).
     */
    override var userOnline: Boolean = false
        set(value) {
            // This uses the new value directly, so assigning the field afterwards does not change
            // which indicator state is shown.
            updateOnlineStatus(value)
            field = value
        }

    /**
     * Toggle de sender vs receiver.
     * - Sender: burbuja a la derecha (bias 1), sin elevación.
     * - Receiver: burbuja a la izquierda (bias 0), con elevación.
     *
     * También ajusta los colores de la burbuja, del contenedor interno,
     * del ícono, del nombre del archivo y del footer.
     */
    var userSender: Boolean = false
        set(value) {
            binding.run {
                // Cloning copies the current constraints of all children, so only the bubble's
                // bias changes. This works only while bubble is a direct child of this layout.
                ConstraintSet().apply {
                    clone(this@FileBubbleView)
                    setHorizontalBias(bubble.id, if (value) 1f else 0f)
                    applyTo(this@FileBubbleView)
                }

                bubble.setCardBackgroundColor(
                    bubble.context.color(if (value) ColorIds.primary else ColorIds.white)
                )
                // Sender bubbles are flat, so only receiver bubbles cast a shadow.
                bubble.elevation =
                    if (value) 0f else bubble.context.resources.getDimension(DimenIds.cardElevation)

                contentCard.setCardBackgroundColor(
                    context.color(if (value) ColorIds.primaryVariant else ColorIds.surfaceVariant)
                )

                icon.setColorFilter(
                    context.color(if (value) ColorIds.primary else ColorIds.iconGrey)
                )
                fileName.setTextColor(
                    context.color(if (value) ColorIds.white else ColorIds.textPrimary)
                )
            }

            setFooterColor(value)
            field = value
        }

    /**
     * Nombre del archivo a mostrar.
     */
    var fileName: String
        get() = binding.fileName.text.toString()
        set(value) {
            binding.fileName.text = value
        }

    /**
     * The `= false` initializer sets the backing field without running the setter. Calling it here
     * applies the receiver colours, bias and elevation.
     */
    init {
        // Estado inicial: receiver.
        userSender = false
        // OR-ing in the flag keeps any paint flags the layout already set.
        binding.fileName.paintFlags = binding.fileName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Engancha el listener de click en la tarjeta; al pulsar se invoca con [attachmentUrl].
     * Si el listener es null, el click no hace nada.
     */
    fun onAttachmentClick(listener: ((String) -> Unit)?, attachmentUrl: String) {
        // The listener and URL are captured when this is called. Change either and call this again
        // so clicks use the new values.
        binding.bubble.setOnClickListener { listener?.invoke(attachmentUrl) }
    }
}
