/*
 * Opens PermissionActivity for a result under the caller's requestCode, dispatching on the kind of
 * the given context.
 */
package net.wellavik.launcher.presentation.core.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import net.wellavik.launcher.views.activities.PermissionActivity

class PermissionLauncher {
    /**
     * The caller reads the result under the same requestCode it passed here.
     */
    fun openPermissionView(context: Context, requestCode: Int) {
        when (val target: Any = context) {
            is Fragment -> {
                target.startActivityForResult(
                    Intent(context, PermissionActivity::class.java),
                    requestCode
                )
            }
            is Activity -> {
                target.startActivityForResult(
                    Intent(context, PermissionActivity::class.java), requestCode
                )
            }
            else -> {
                // Any other context kind, such as an application context, fails here instead of
                // being ignored.
                throw RuntimeException("Context should be a fragment or activity to open the permission view")
            }
        }
    }
}
