package com.ixdanix.spilsdk.gamedata;

import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.gamedata.shop.Promotion;
import com.ixdanix.spilsdk.models.gamedata.shop.Tab;

import java.util.ArrayList;

/**
 * This class contains all of the gamedata.
 * It allows you to easily get all of the data.
 *
 */
public class SpilGameData {

    /**
     * Each list starts empty, so a fresh instance never returns null from a getter, but a setter
     * or a JSON payload that lacks a field can store null.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private ArrayList<Currency> currencies = new ArrayList<>();
    private ArrayList<Bundle> bundles = new ArrayList<>();
    private ArrayList<Tab> shop = new ArrayList<>();
    private ArrayList<Promotion> promotions = new ArrayList<>();

    /**
     *
     * @return bundles
     */
    public ArrayList<Bundle> getBundles() {
        // Getters return the live list, not a copy, so a caller that edits it changes the cached
        // game data directly.
        return bundles;
    }

    /**
     *
     * @return currencies
     */
    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }

    /**
     *
     * @return items
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    /**
     *
     * @return promotions
     */
    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }

    /**
     *
     * @return shop
     */
    public ArrayList<Tab> getShop() {
        return shop;
    }

    /**
     * set bundles
     * @param bundles
     */
    public void setBundles(ArrayList<Bundle> bundles) {
        // Stores the given list by reference, so later edits by the caller show up here, and null
        // is accepted.
        this.bundles = bundles;
    }

    /**
     * set currencies
     * @param currencies
     */
    public void setCurrencies(ArrayList<Currency> currencies) {
        this.currencies = currencies;
    }

    /**
     * set items
     * @param items
     */
    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * set promotions
     * @param promotions
     */
    public void setPromotions(ArrayList<Promotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * set shop
     * @param shop
     */
    public void setShop(ArrayList<Tab> shop) {
        this.shop = shop;
    }
}
