package net.wellavik.launcher.presentation.community.creatediscussion

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType

/**
 * The community's "new discussion" choice: one row per discussion type, in its colour. Picking a
 * type submits the dialog: onSelected gets the type's text and its tracking, and pickedUrl the
 * type's page (where that discussion is written). onDismissed is told when the dialog goes, picked
 * or not (isSubmitted tells which).
 */
class CreateDiscussionDialog(
    context: Context,
    private val dialogTitle: String,
    private val onSelected: (CreateDiscussionDialog, String, String?) -> Unit,
    private val onDismissed: (CreateDiscussionDialog) -> Unit
) : AppCompatDialog(context) {

    private var discussionTypes: List<DiscussionType> = emptyList()
    private var submitted = false
    private var picked: DiscussionType? = null

    fun setDiscussionTypes(types: List<DiscussionType>) {
        discussionTypes = types
    }

    fun isSubmitted(): Boolean = submitted

    fun pickedUrl(): String? = picked?.url

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(dialogTitle)
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        discussionTypes.forEach { type ->
            rows.addView(TextView(context).apply {
                text = type.text
                setPadding(48, 32, 48, 32)
                runCatching { setTextColor(Color.parseColor(type.color)) }
                setOnClickListener {
                    submitted = true
                    picked = type
                    onSelected(this@CreateDiscussionDialog, type.text, type.tracking.takeIf { it.isNotEmpty() })
                }
            })
        }
        setContentView(rows)
        setOnDismissListener { onDismissed(this) }
    }
}
