package com.ixdanix.spilsdk.models.playerdata.userprofile;

import com.ixdanix.spilsdk.models.playerdata.wallet.Wallet;

/**
 * This is a POJO class.
 * It keeps the player's data, such as the wallet.
 */
public class UserProfile {

    /**
     * Created with the profile; getWallet returns this same instance on every call.
     */
    private Wallet wallet = new Wallet();

    /**
     *
     * @return wallet
     */
    public Wallet getWallet() {
        return wallet;
    }
}
