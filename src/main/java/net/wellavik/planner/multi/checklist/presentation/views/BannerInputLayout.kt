/*
 * Wraps a title label and an EditText, inflated through view binding, and exposes their hint,
 * input type, text and title as plain properties. The init block presets the same values from XML
 * attributes. The attrs parameter is non-null, so this view needs an attribute set to be created.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.wellavik.planner.multi.checklist.VendorInfoStyleables
import net.wellavik.planner.multi.checklist.databinding.ViewBannerInputBinding

class BannerInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared above init because Kotlin runs initializers and init blocks in declaration
     * order, and init's setters need the binding.
     */
    private val viewBinding = ViewBannerInputBinding.inflate(LayoutInflater.from(context), this, true)

    var hint: String
        get() = viewBinding.etInput.hint.toString()
        set(value) {
            viewBinding.etInput.hint = value
        }

    var inputType: Int
        get() = viewBinding.etInput.inputType
        set(value) {
            viewBinding.etInput.inputType = value
        }

    var text: String
        get() = viewBinding.etInput.text.toString()
        set(value) {
            viewBinding.etInput.setText(value)
        }

    var title: String
        get() = viewBinding.tvInputTitle.text.toString()
        set(value) {
            viewBinding.tvInputTitle.text = value
        }

    /**
     * The input stays clickable in every case, so click listeners such as date pickers still fire.
     * Focusability, and with it typing, follows the flag.
     */
    fun setEditable(isEditable: Boolean) {
        viewBinding.etInput.isClickable = true
        viewBinding.etInput.isFocusable = isEditable
    }

    init {
        context.obtainStyledAttributes(
            attrs,
            VendorInfoStyleables.BannerInputLayout,
            defStyleAttr,
            0,
        ).apply {
            // A missing string attribute becomes an empty string, the input type falls back to 1,
            // and editable falls back to true.
            inputType = getInt(VendorInfoStyleables.BannerInputLayout_inputType, 1)
            title = getString(VendorInfoStyleables.BannerInputLayout_title) ?: ""
            text = getString(VendorInfoStyleables.BannerInputLayout_text) ?: ""
            hint = getString(VendorInfoStyleables.BannerInputLayout_hint) ?: ""
            setEditable(getBoolean(VendorInfoStyleables.BannerInputLayout_editable, true))
            // recycle hands the TypedArray back, so it has to come after the last read.
            recycle()
        }
    }
}
