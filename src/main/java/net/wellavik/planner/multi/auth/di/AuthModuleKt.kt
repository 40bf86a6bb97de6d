package net.wellavik.planner.multi.auth.di

import org.koin.dsl.module

fun createAuthModule(apiKey: String) = module {
}
