package net.wellavik.planner.multi.guestlist.presentation.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the guest list part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createGuestlistPresentationModule(): Module {
    return module {
    }
}
