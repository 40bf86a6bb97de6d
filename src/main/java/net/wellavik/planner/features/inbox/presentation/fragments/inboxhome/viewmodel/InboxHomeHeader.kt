package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import io.reactivex.subjects.BehaviorSubject

/** The counts of the inbox list: messageCount is how many conversations the shown filter has. */
interface InboxHomeHeader {
    val messageCount: BehaviorSubject<Int>
}
