package com.ixdanix.spilsdk.models.gamedata.currencies;

/**
 * This is a POJO class.
 * It's used by the game data to define a currency, and by the wallet's PlayerCurrency.
 *
 */
public class Currency {

    /**
     * Look-ups by id and the wallet's updates match on this value, so two currencies should not
     * share an id.
     */
    private int id;
    private String name;
    /**
     * Kept as a plain number; the game data gives values such as 0 and 2.
     */
    private int type;

    /**
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * set id
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * set name
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set type
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }
}
