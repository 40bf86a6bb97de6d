package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.registry.Registry

class RegistryClick(
    private val registry: Registry?,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        // Fires no event when the registry or its url is null.
        registry?.url?.let {
            adapter.firePrimaryEvent(it, adapter.config.trackingEvents.trackRegistry)
        }
    }
}
