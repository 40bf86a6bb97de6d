/*
 * Adds no members to the commons ConnectionTypeProvider it extends.
 */
package net.wellavik.framework.network

interface WebRequestConfig: net.wellavik.launcher.commons.utils.UserAgentProvider.ConnectionTypeProvider
