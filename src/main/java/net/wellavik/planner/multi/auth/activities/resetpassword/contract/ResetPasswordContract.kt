package net.wellavik.planner.multi.auth.activities.resetpassword.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity

/**
 * Starts the reset-password screen with the auth dimension map and returns the email it reports
 * back.
 */
class ResetPasswordContract : ActivityResultContract<Map<String, String>, String?>() {

    override fun createIntent(context: Context, authDimensionMap: Map<String, String>): Intent {
        return Intent(context, ResetPasswordActivity::class.java).apply {
            // The map is copied into a HashMap so that any Map type reaches the screen as a
            // serializable extra.
            putExtra("authCustomDimensions", HashMap(authDimensionMap))
        }
    }

    /**
     * Null when the result is not RESULT_OK or no intent came back.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return intent?.takeIf {
            resultCode == Activity.RESULT_OK
        }?.getStringExtra("email")
    }

    companion object
}
