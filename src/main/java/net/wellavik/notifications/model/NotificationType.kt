package net.wellavik.notifications.model

/**
 * Kind of in-app notification shown for a push received while the app is open.
 */
enum class NotificationType {
    DEFAULT
}
