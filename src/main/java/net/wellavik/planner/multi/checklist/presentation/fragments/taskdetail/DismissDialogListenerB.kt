/*
 * Stateless dialog button listener that dismisses the dialog whichever button was pressed.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.content.DialogInterface

object DismissDialogListenerB : DialogInterface.OnClickListener {
    
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
