package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel

class IdListConsumer(
    private val homeScreenViewModel: HomeScreenViewModel
) : (List<Int>) -> Unit {

    override fun invoke(ids: List<Int>) {

        // fetchDeals takes an IntArray. An empty list passes no ids but still calls it.
        val intIds = ids.toIntArray()

        homeScreenViewModel.fetchDeals(intIds) { NoOpBooleanHandler(it) }
    }
}
