package net.wellavik.core.core_domain_messages.usecases.getconciergestatus

/**
 * Who asks about the concierge: userType "user" with the user's id, or "anonymous" with the
 * install's GUID; sellerId is the page (or seller) the chat belongs to.
 */
class GetConciergeStatusInput(val userType: String, val userId: String?, val sellerId: String?)
