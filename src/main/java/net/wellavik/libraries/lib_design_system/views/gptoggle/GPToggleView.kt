/*
 * Builds a selectable toggle row whose title shows the name of a ToggleEntity. The entity comes
 * from XML attributes or from the id and text constructor arguments. Selecting the row changes its
 * background color and makes it non-clickable.
 */
package net.wellavik.libraries.lib_design_system.views.gptoggle

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.R
import net.wellavik.libraries.lib_design_system.databinding.GpToggleItemBinding
import net.wellavik.libraries.lib_design_system.views.gptoggle.model.ToggleEntity

class GPToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    id : String = "",
    text : String = ""
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared before toggleEntity and init because initialisers run in declaration order,
     * and the setter writes to title.
     */
    val viewBinding: GpToggleItemBinding = GpToggleItemBinding.inflate(LayoutInflater.from(context), this, true)

    var toggleEntity: ToggleEntity = ToggleEntity()
        set(value) {
            field = value
            viewBinding.title.text = value.name
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GPToggleItem, defStyleAttr, 0)
            toggleEntity = ToggleEntity(
                id = typedArray.getString(R.styleable.GPToggleItem_id).orEmpty(),
                name = typedArray.getString(R.styleable.GPToggleItem_android_text).orEmpty()
            )
            typedArray.recycle()
        } else {
            // The id and text arguments are used only when no XML attributes are given.
            toggleEntity = ToggleEntity(id,text)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A selected toggle stops taking clicks, so it can't be tapped again until it is
        // deselected.
        isClickable = !selected
        viewBinding.root.setBackgroundColor(
            ContextCompat.getColor(context, R.color.gp_toggle_selected_background).takeIf { selected } ?: Color.WHITE
        )
    }
}
