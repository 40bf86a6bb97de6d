package net.wellavik.host

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * Part of the device stand-in: the push token Google Play services gave this install (Robolectric
 * has no Play services to get one from Firebase Cloud Messaging). FirebaseInstanceId answers with
 * [token]; a test sets it before it hands the app's messaging service the new token, as the device
 * does. Without a token the call fails as it does when Play services can't be reached. Used with
 * instrumentedPackages = ["com.google.firebase.iid"].
 */
@Implements(FirebaseInstanceId::class)
class PushTokenOnDevice {

    companion object {
        @JvmStatic
        var token: String? = null

        @Implementation
        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseInstanceId = Shadow.newInstanceOf(FirebaseInstanceId::class.java)
    }

    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> = token?.let { given ->
        Tasks.forResult<InstanceIdResult>(object : InstanceIdResult {
            override fun getId() = Device.ANDROID_ID
            override fun getToken() = given
        })
    } ?: Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))
}
