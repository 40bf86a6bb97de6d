/*
 * Holds one group's display name and filter list, optional group and sector ids, a count and the
 * removeFilters flag. The constructor sets only name and items. The other fields stay null or
 * false until their setters run. items is final, so the list reference cannot be replaced
 * afterwards.
 */
package net.wellavik.launcher.presentation.screens.providers.commons.model;

import java.util.List;

import net.wellavik.launcher.commons.entities.ProvidersFilter;

/**
 * A filter group as the filters screen lists it: a category group with its filters, or the entry
 * that removes the active filter (removeFilters).
 */
public class FilterGroup2 {

    private String name;
    private final List<ProvidersFilter> items;
    private String groupId;
    private String sectorId;
    /**
     * A boxed Integer, so a count that was never set stays null rather than reading as 0.
     */
    private Integer count;
    /**
     * Defaults to false, so a group is an ordinary filter group unless this is set.
     */
    private boolean removeFilters;

    public FilterGroup2(String name, List<ProvidersFilter> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list passed to the constructor, which may be null.
     */
    public List<ProvidersFilter> getItems() {
        return items;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSectorId() {
        return sectorId;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public boolean isRemoveFilters() {
        return removeFilters;
    }

    public void setRemoveFilters(boolean removeFilters) {
        this.removeFilters = removeFilters;
    }
}
