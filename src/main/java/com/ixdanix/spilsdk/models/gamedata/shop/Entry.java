package com.ixdanix.spilsdk.models.gamedata.shop;

/**
 * This is a POJO class.
 * It's used by a shop tab: an entry shows one bundle.
 *
 */
public class Entry {

    /**
     * Has to match an existing Bundle id, or getShop rejects the whole shop.
     */
    private int bundleId;

    /**
     *
     * @return bundleId
     */
    public int getBundleId() {
        // Returns the id as read; the check against existing bundles happens in getShop.
        return bundleId;
    }
}
