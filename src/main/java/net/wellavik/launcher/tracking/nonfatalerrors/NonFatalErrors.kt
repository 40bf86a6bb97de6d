package net.wellavik.launcher.tracking.nonfatalerrors

import net.wellavik.libraries.httpclient.client.HttpCallSummary

/**
 * Records errors that do not stop the app in crash reporting.
 */
interface NonFatalErrors {

    /**
     * Records one failed HTTP call, made while userId was the signed-in user ("0" when signed out).
     */
    fun recordHttpError(httpCallSummary: HttpCallSummary, userId: String)
}
