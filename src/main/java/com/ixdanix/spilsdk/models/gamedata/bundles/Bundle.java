package com.ixdanix.spilsdk.models.gamedata.bundles;

/**
 * This is a POJO class.
 * It's used by the game data to define a bundle that the shop sells.
 *
 */
public class Bundle {

    /**
     * There are no setters; Gson fills the fields from the game data's "id" and "name".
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
