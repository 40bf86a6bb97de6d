/*
 * Stateless implementer that relies only on the interface's delegating defaults.
 */
package net.wellavik.framework.network

object DefaultConnectionTypeProvider : ConnectionTypeProvider
