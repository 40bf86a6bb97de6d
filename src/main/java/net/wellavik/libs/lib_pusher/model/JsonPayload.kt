/*
 * A push payload variant whose content is a raw JSON string.
 */
package net.wellavik.libs.lib_pusher.model

class JsonPayload(val json: String) : PushPayload()
