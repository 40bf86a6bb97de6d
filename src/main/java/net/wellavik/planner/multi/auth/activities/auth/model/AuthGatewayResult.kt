/*
 * Holds one gateway sign-in outcome: a success flag, optional gateway data and the originating
 * AuthOrigin.
 */
package net.wellavik.planner.multi.auth.activities.auth.model

import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData

class AuthGatewayResult(val success: Boolean, val gatewayData : AuthJsGatewayData?, val origin: AuthOrigin)
