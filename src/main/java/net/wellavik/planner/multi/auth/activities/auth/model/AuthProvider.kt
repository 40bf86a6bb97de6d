/*
 * Lists the sign-in providers, each with a string value and a numeric code.
 */
package net.wellavik.planner.multi.auth.activities.auth.model

enum class AuthProvider(val value: String, val code: Int){
    FACEBOOK("facebook", 101),
    GOOGLE("google", 102),
    EMAIL("", 100)
}
