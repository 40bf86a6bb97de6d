/*
 * Shares two app-wide PublishSubjects; subscribers get only items emitted after they subscribe.
 */
package net.wellavik.launcher.commons.data

import io.reactivex.subjects.PublishSubject

object EventBus {

	private val eventSubject = PublishSubject.create<Any>()
	private val messageSubject = PublishSubject.create<Any>()

	fun getEventSubject() = eventSubject
	fun getMessageSubject() = messageSubject
}
