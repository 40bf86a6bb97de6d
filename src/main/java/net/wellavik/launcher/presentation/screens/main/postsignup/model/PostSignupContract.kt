/*
 * Links the Activity Result API to PostSignupActivity: createIntent copies the input's flag and
 * config into extras, and parseResult turns an OK result carrying an "itemUrl" string into a
 * PostSignupResult.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity

class PostSignupContract : ActivityResultContract<PostSignupInput?, PostSignupResult?>() {
    companion object {}

    /**
     * A null input still launches the activity, with both extras null.
     */
    override fun createIntent(context: Context, input: PostSignupInput?): Intent {
        return Intent(context, PostSignupActivity::class.java)
            .putExtra("isRetina", input?.isRetina)
            .putExtra("postSignupConfig", input?.postSignupConfig)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PostSignupResult? {
        // Any other result code, a null intent or a missing "itemUrl" extra all yield null.
        return intent?.takeIf { resultCode == Activity.RESULT_OK }
            ?.getStringExtra("itemUrl")
            ?.let { PostSignupResult(it) }
    }
}
