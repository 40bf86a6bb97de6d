package net.wellavik.data.network.service.vendors

import net.wellavik.domain.vendors.filters.VendorFilterDataSource
import net.wellavik.domain.vendors.filters.VendorFilterPreferences
import net.wellavik.domain.vendors.filters.VendorFilterRepository
import net.wellavik.domain.vendors.filters.VendorFilterStateStore

/** The vendors API on the anonymous client: one client for the filters' sources. */
interface VendorService : VendorFilterDataSource, VendorFilterStateStore, VendorFilterRepository, VendorFilterPreferences
