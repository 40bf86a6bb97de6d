package net.wellavik.launcher.presentation.screens.main

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's main screen, which the splash, deep links, push notifications and onboarding open
 * (with the extra "URL", an ACTION_VIEW intent or widget extras). Its tabs, panels and dialogs come
 * in with the main-screen part.
 */
class MainActivity : AppCompatActivity()
