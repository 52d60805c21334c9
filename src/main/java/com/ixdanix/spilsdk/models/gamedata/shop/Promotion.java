package com.ixdanix.spilsdk.models.gamedata.shop;

import com.ixdanix.spilsdk.models.gamedata.bundles.BundlePrice;

import java.util.ArrayList;

/**
 * This is a POJO class.
 * It's used by the shop model.
 *
 */
public class Promotion {

    /**
     * Has to match an existing Bundle id, or getPromotionsForShop rejects every promotion.
     */
    private int bundleId;
    /**
     * The start and end dates are kept as raw strings, and nothing here parses or checks them.
     */
    private String startDate;
    private String endDate;
    /**
     * Discount is also an unparsed string.
     */
    private String discount;
    private int amount;
    /**
     * Starts empty, so a freshly built promotion has no prices instead of null.
     */
    private ArrayList<BundlePrice> prices = new ArrayList<>();

    /**
     *
     * @return amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     *
     * @return bundleId
     */
    public int getBundleId() {
        return bundleId;
    }

    /**
     *
     * @return discount
     */
    public String getDiscount() {
        return discount;
    }

    /**
     *
     * @return endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     *
     * @return prices
     */
    public ArrayList<BundlePrice> getPrices() {
        return prices;
    }

    /**
     *
     * @return startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * set amount
     * @param amount
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * set bundleId
     * @param bundleId
     */
    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * set discount
     * @param discount
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * set endDate
     * @param endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * set prices
     * @param prices
     */
    public void setPrices(ArrayList<BundlePrice> prices) {
        this.prices = prices;
    }

    /**
     * set startDate
     * @param startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
