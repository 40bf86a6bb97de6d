package net.wellavik.planner.multi.home.di

import org.koin.dsl.module

object HomeDiModule {

    fun getModule() = module {
    }
}
