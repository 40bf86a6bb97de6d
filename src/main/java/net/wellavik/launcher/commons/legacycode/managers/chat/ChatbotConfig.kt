/*
 * Groups chatbot display settings and a primary button description, and is passed to
 * ChatbotUi.render. Every property is nullable and has a private setter, so code outside each
 * class can only read them.
 */
package net.wellavik.launcher.commons.legacycode.managers.chat

class ChatbotConfig {
    var soundEnabled: Boolean? = null
        private set
    var visibleOnStart: Boolean? = null
        private set
    var bubbleCount: Int? = null
        private set
    var unreadCount: Int? = null
        private set
    var typing: Boolean? = null
        private set
    var online: Boolean? = null
        private set
    var primaryButton: ChatbotButton? = null
        private set

    class ChatbotButton {
        var action: ChatbotAction? = null
            private set
        var label: String? = null
            private set
        var url: String? = null
            private set
        var iconRes: Int? = null
            private set
        var image: String? = null
            private set
    }

    class ChatbotAction
}
