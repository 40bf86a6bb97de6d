/*
 * Dialog button listener that passes the EditText's current text as the new task title to the
 * fragment's view model, unchanged and possibly empty.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.content.DialogInterface
import android.widget.EditText

class EditTextConfirmListener(
    private val text: EditText,
    private val fragment: TaskDetailFragment
) : DialogInterface.OnClickListener {
    
    override fun onClick(di: DialogInterface, i: Int) {
        fragment
            .viewModel
            .setTaskTitle(
                title = text.text.toString()
            )
    }
}
