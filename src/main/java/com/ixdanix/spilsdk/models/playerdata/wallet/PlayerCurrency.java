package com.ixdanix.spilsdk.models.playerdata.wallet;

import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;

/**
 * This class extends the Currency game data class.
 * It is used to keep track of a currency specific to the wallet.
 */
public class PlayerCurrency extends Currency {

    private int currentBalance;
    private int delta;

    /**
     * No-argument constructor, used when the object is built by Gson or by hand.
     */
    public PlayerCurrency() {

    }

    /**
     * For ease of use.
     * Sets the values in a given currency directly in the PlayerCurrency instance
     * @param c Currency
     */
    public PlayerCurrency(Currency c) {
        // Copies only the id, name and type from the game currency. The balance and delta stay at
        // 0.
        this.setId(c.getId());
        this.setName(c.getName());
        this.setType(c.getType());
    }

    /**
     *
     * @return currentBalance
     */
    public int getCurrentBalance() {
        return currentBalance;
    }

    /**
     *
     * @return delta
     */
    public int getDelta() {
        return delta;
    }

    /**
     * set currentBalance
     * @param currentBalance
     */
    public void setCurrentBalance(int currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * set delta
     * @param delta
     */
    public void setDelta(int delta) {
        this.delta = delta;
    }
}
