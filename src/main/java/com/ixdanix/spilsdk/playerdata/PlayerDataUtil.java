package com.ixdanix.spilsdk.playerdata;

import android.content.Context;

import com.ixdanix.spilsdk.models.playerdata.userprofile.UserProfile;

/**
 * This is the utility class for the player's data: it keeps the user profile in memory.
 */
public class PlayerDataUtil {

    private static PlayerDataUtil mInstance = null;
    /**
     * One profile per instance, so every caller of getInstance shares the same wallet.
     */
    private final UserProfile userProfile = new UserProfile();

    /**
     * Creates the single instance on the first call and returns it afterwards.
     */
    public static PlayerDataUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PlayerDataUtil();
        }
        return mInstance;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
