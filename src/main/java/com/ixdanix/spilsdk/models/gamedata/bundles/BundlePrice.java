package com.ixdanix.spilsdk.models.gamedata.bundles;

/**
 * This is a POJO class.
 * It's used by the bundle model to define the price of the bundle.
 *
 */
public class BundlePrice {

    /**
     * Id of the Currency the price is paid in, matched against Currency.getId().
     */
    private int currencyId;
    /**
     * Amount of that currency. Nothing here checks its sign or range.
     */
    private int value;

    /**
     *
     * @return currencyId
     */
    public int getCurrencyId() {
        return currencyId;
    }

    /**
     *
     * @return value
     */
    public int getValue() {
        return value;
    }

    /**
     * set currencyId
     * @param currencyId
     */
    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * set value
     * @param value
     */
    public void setValue(int value) {
        this.value = value;
    }
}
