package com.ixdanix.spilsdk.models.playerdata.wallet;

import java.util.ArrayList;

/**
 * This is a POJO class.
 * It's used by the user profile model.
 * It keeps track of the wallet for a player.
 */
public class Wallet {

    /**
     * The logic and offset fields are only stored and returned here, and this class gives them no
     * meaning.
     */
    private String logic;
    private int offset;
    private ArrayList<PlayerCurrency> currencies = new ArrayList<>();

    /**
     *
     * @return currencies
     */
    public ArrayList<PlayerCurrency> getCurrencies() {
        return currencies;
    }

    /**
     *
     * @return logic
     */
    public String getLogic() {
        return logic;
    }

    /**
     *
     * @return offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * set currencies
     * @param currencies
     */
    public void setCurrencies(ArrayList<PlayerCurrency> currencies) {
        this.currencies = currencies;
    }

    /**
     * set logic
     * @param logic
     */
    public void setLogic(String logic) {
        this.logic = logic;
    }

    /**
     * set offset
     * @param offset
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Update one PlayerCurrency instance from the currencies array.
     *
     * @param currency PlayerCurrency instance
     */
    public void updateCurrency(PlayerCurrency currency) {

        // Only the first wallet currency with the same id is updated. An unknown id is ignored and
        // is never added.
        for (int i = 0; i < currencies.size(); i++) {
            if (currencies.get(i).getId() == currency.getId()) {
                // Only delta and balance are copied. The name and type keep their current values.
                currencies.get(i).setDelta(currency.getDelta());
                currencies.get(i).setCurrentBalance(currency.getCurrentBalance());
                break;
            }
        }
    }

    /**
     * Update the list of currencies from the given currencies list
     *
     * @param currencies array of PlayerCurrency
     */
    public void updateCurrency(ArrayList<PlayerCurrency> currencies) {
        // loop through the list of player currencies and get the correct index to update it
        for (int i = 0; i < this.currencies.size(); i++) {

            for (int j = 0; j < currencies.size(); j++) {
                if (this.currencies.get(i).getId() == currencies.get(j).getId()) {
                    this.currencies.get(i).setDelta(currencies.get(j).getDelta());
                    this.currencies.get(i).setCurrentBalance(currencies.get(j).getCurrentBalance());
                    break;
                }
            }
        }
    }
}
