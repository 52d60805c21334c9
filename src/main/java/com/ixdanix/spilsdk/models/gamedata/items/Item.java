package com.ixdanix.spilsdk.models.gamedata.items;

/**
 * This is a POJO class.
 * It's used by the game data to define an item.
 *
 */
public class Item {

    /**
     * Has no setters: id and name come from the game data as read.
     */
    private int id;
    private String name;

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
}
