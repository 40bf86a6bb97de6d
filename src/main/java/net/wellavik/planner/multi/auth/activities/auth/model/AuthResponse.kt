/*
 * Holds the session cookie fields returned by authentication, and @Keep keeps both classes from
 * being removed by code shrinking.
 */
package net.wellavik.planner.multi.auth.activities.auth.model

import androidx.annotation.Keep

@Keep
class AuthResponse (val cookie : Cookie) { @Keep class Cookie (val phpSessionId : String, val uc : String, val userId : String, val userType : String) }
