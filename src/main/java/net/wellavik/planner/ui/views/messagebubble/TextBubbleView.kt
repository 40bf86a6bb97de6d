package net.wellavik.planner.ui.views.messagebubble

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import net.wellavik.libraries.android.classes.helpers.html.HtmlImageGetter
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.setHtmlWithUrlClick
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.DimenIds
import net.wellavik.planner.ui.databinding.AvatarBinding
import net.wellavik.planner.ui.databinding.FooterBinding
import net.wellavik.planner.ui.databinding.TextBubbleBinding
import net.wellavik.planner.ui.views.messagebubble.accessibility.MessageBubbleAccessibility

/**
 * TextBubbleView – Burbuja de texto para conversaciones (rol sender/receiver).
 * Responsable de:
 *  - Mostrar contenido textual del mensaje (con soporte HTML y click en links).
 *  - Cambiar alineación, elevación y colores según el rol (sender vs receiver).
 *  - Integrar avatar y footer (remitente, hora, "seen") reutilizando las interfaces compartidas.
 *
 * Diseño y convenciones:
 *  - Los ViewBinding se obtienen de forma "lazy" al primer uso.
 *  - Usa ConstraintLayout + ConstraintSet para alinear la burbuja a izquierda/derecha
 *    según [userSender].
 */
class TextBubbleView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    AvatarHolder,
    FooterHolder,
    MessageBubbleAccessibility {

    // ---------------------------------------------------------------------
    // ViewBinding lazies
    // ---------------------------------------------------------------------
    val binding: TextBubbleBinding by lazy { TextBubbleBinding.inflate(LayoutInflater.from(context), this) }

    // Exponemos los bindings de partes compartidas para consistencia con otras burbujas.
    override val avatarBinding: AvatarBinding by lazy { binding.avatar }

    override val footerBinding: FooterBinding by lazy { binding.footer }

    // ---------------------------------------------------------------------
    // Estado interno y propiedades públicas
    // ---------------------------------------------------------------------

    /**
     * Estado de "online" reflejado en el avatar.
     * Setter actualiza el indicador online del avatar.
     */
    override var userOnline: Boolean = false
        set(value) {
            // The indicator also depends on the avatar image being visible. See
            // AvatarHolder.updateOnlineStatus.
            updateOnlineStatus(value)
            field = value
        }

    /**
     * Rol del mensaje:
     *  - `true`  = sender (burbuja alineada a la derecha, elevación 0)
     *  - `false` = receiver (alineada a la izquierda, elevación > 0)
     *
     * Implementación:
     *  - Ajusta ConstraintSet para alinear la burbuja vía `horizontalBias`.
     *  - Cambia el fondo de la burbuja y el color del texto para reflejar el rol.
     *  - Delega el color del footer a [FooterHolder.setFooterColor].
     */
    var userSender: Boolean = false
        set(value) {
            // The card colour, elevation and text colour are set together so the bubble and its
            // text always share one role.
            binding.run {
                // --- Layout/constraints: alineación lateral según rol ---------------------
                ConstraintSet().apply {
                    // Cloning keeps the other constraints. Only the bubble's horizontal bias is
                    // replaced: 1 for sender, 0 for receiver.
                    clone(this@TextBubbleView)
                    // Derecha si sender (bias=1), izquierda si receiver (bias=0)
                    setHorizontalBias(bubble.id, if (value) 1f else 0f)
                    // Applying the set requires bubble to be a direct child of this
                    // ConstraintLayout.
                    applyTo(this@TextBubbleView)
                }

                // --- Color de fondo de la burbuja -----------------------------------------
                bubble.setCardBackgroundColor(
                    bubble.context.color(if (value) ColorIds.primary else ColorIds.white)
                )
                // Elevación en 0 cuando es sender.
                bubble.elevation = if (value) 0f else bubble.context.resources.getDimension(DimenIds.cardElevation)

                // --- Color del texto principal --------------------------------------------
                message.setTextColor(
                    context.color(if (value) ColorIds.white else ColorIds.textPrimary)
                )

                // --- Color de footer ------------------------------------------------------
                setFooterColor(value)
            }

            // The setter never reads field, so storing it last has no effect on the styling above.
            field = value
        }

    /**
     * Callback para clicks en URLs detectadas dentro del texto.
     * Se pasa al renderizado del texto en el setter de [message].
     */
    var onMessageUrlClick: ((String) -> Unit)? = null

    /**
     * Texto principal del mensaje; se renderiza como HTML.
     */
    var message: String
        get() = binding.message.text.toString()
        set(value) {
            // onMessageUrlClick is read only at this moment. Assign the callback before message;
            // setting it afterwards does not affect links already rendered. The getter returns the
            // TextView's current text, which is what setHtmlWithUrlClick put there, not necessarily the
            // string passed in.
            binding.message.setHtmlWithUrlClick(
                value,
                onMessageUrlClick,
                HtmlImageGetter(binding.message)
            )
        }

    // ---------------------------------------------------------------------
    // Inicialización
    // ---------------------------------------------------------------------
    init {
        // Estado inicial: receptor
        userSender = false
    }
}
