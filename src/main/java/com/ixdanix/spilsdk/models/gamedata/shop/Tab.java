package com.ixdanix.spilsdk.models.gamedata.shop;

import java.util.ArrayList;

/**
 * This is a POJO class.
 * It's used by the shop model: a tab of the shop and its entries.
 *
 */
public class Tab {

    private String name;
    /**
     * Starts empty, not null. getEntries hands out this same list, so changing that list changes
     * the tab.
     */
    private ArrayList<Entry> entries = new ArrayList<>();

    /**
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return entries
     */
    public ArrayList<Entry> getEntries() {
        return entries;
    }
}
