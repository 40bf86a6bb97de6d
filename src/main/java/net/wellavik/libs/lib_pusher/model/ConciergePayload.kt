/*
 * A push payload variant whose content is a single ChatbotButton.
 */
package net.wellavik.libs.lib_pusher.model

import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotConfig.ChatbotButton

class ConciergePayload(val concierge: ChatbotButton) : PushPayload()
