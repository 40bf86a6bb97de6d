package net.wellavik.libs.lib_oauth.managers.callback

import android.content.Intent
import com.facebook.CallbackManager
import org.koin.core.KoinComponent

/**
 * ActivityResultRouter - Dispatches onActivityResult to the Facebook CallbackManager
 * and to the callback registered for the request code.
 * 
 * Uso:
 * ```
 * router.registerCallback(requestCode) { resultCode, data ->
 *     // Procesar resultado
 * }
 * ```
 */
class ActivityResultRouter : ActivityResultListener, KoinComponent {
    
    /**
     * One callback per request code; registering the same code again replaces the earlier
     * callback.
     */
    private val callbacks = hashMapOf<Int, (Int, Intent?) -> Unit>()
    
    // Root scope used to resolve the CallbackManager lazily
    private val scope = getKoin()._scopeRegistry.rootScope
    
    /**
     * Resolved on first use, so a CallbackManager need not be available when the router is
     * created.
     */
    private val facebookManagerLazy: Lazy<CallbackManager> = lazy {
        scope.get<CallbackManager>()
    }
    
    fun getFacebookCallbackManager(): CallbackManager = facebookManagerLazy.value
    
    /**
     * The Facebook CallbackManager sees every result, whether or not the code has a registered
     * callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding to Facebook CallbackManager first
        getFacebookCallbackManager().onActivityResult(requestCode, resultCode, data)
        
        // Then to the callback registered for requestCode, if any
        callbacks[requestCode]?.invoke(resultCode, data)
    }
    
    override fun registerCallback(requestCode: Int, callback: (Int, Intent?) -> Unit) {
        callbacks[requestCode] = callback
    }
    
    override fun unregisterCallback(requestCode: Int) {
        callbacks.remove(requestCode)
    }
}
