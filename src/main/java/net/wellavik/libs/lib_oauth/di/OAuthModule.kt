package net.wellavik.libs.lib_oauth.di

import android.app.Activity
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import net.wellavik.libs.lib_oauth.managers.callback.ActivityResultListener
import net.wellavik.libs.lib_oauth.managers.callback.ActivityResultRouter
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManagerImpl
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManagerImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Módulo Koin para la librería OAuth.
 * 
 * @param googleServerClientId El Web Client ID de Google para Google Sign-In
 */
fun createOAuthModule(googleServerClientId: String) = module {
    
    // Facebook dependencies
    single {
        // Single instance, so FacebookAuthManagerImpl and ActivityResultRouter, which resolves it
        // from the root scope, share the same CallbackManager.
        CallbackManager.Factory.create()
    } bind CallbackManager::class
    
    single {
        LoginManager.getInstance()
    } bind LoginManager::class
    
    // ActivityResultRouter: centraliza todo el enrutamiento de resultados
    single {
        // One router per app, so all registered callbacks live in one map; it resolves as
        // ActivityResultRouter and as ActivityResultListener.
        ActivityResultRouter()
    } bind ActivityResultListener::class
    
    // Factory para crear FacebookAuthManager con la Activity recibida como parámetro
    factory { (activity: Activity) ->
        FacebookAuthManagerImpl(
            loginManager = get(),
            callbackManager = get(),
            activity = activity
        )
    } bind FacebookAuthManager::class
    
    // Factory para GoogleAuthManager - Se crea con la Activity recibida como parámetro
    factory { (activity: Activity) ->
        GoogleAuthManagerImpl(googleServerClientId, get(), activity)
    } bind GoogleAuthManager::class
}
