/*
 * A push payload variant whose content is a PushBody.
 */
package net.wellavik.libs.lib_pusher.model

class BodyPayload(val body: PushBody) : PushPayload()
