package net.wellavik.domain.vendors.filters

/**
 * The expanded filters of a vendor list: its filter groups with their options, and how many
 * vendors the list shows with the options ticked.
 */
class VendorFilters(val total: Int?, val groups: List<VendorFilterGroup>?)

/** A filter group (e.g. price); key is the list's query parameter its ticked options go under. */
class VendorFilterGroup(val id: String?, val title: String?, val key: String?, val options: List<VendorFilterOption>?)

/** An option of a group: its value in the query, its label and how many vendors it has. */
class VendorFilterOption(val value: String?, val label: String?, val count: Int?)

/**
 * An entry of the filters' browser for a typed text: a place (type "location", with its region),
 * a vendor list (type "url") or a vendor's page (type "detail").
 */
class VendorFilterSuggestion(val type: String?, val label: String?, val regionId: String?, val url: String?)
