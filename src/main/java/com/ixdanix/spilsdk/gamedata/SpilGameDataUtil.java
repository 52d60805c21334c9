package com.ixdanix.spilsdk.gamedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.gamedata.shop.Entry;
import com.ixdanix.spilsdk.models.gamedata.shop.Promotion;
import com.ixdanix.spilsdk.models.gamedata.shop.Tab;
import com.ixdanix.spilsdk.models.playerdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.models.playerdata.wallet.Wallet;
import com.ixdanix.spilsdk.playerdata.PlayerDataUtil;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This is the utility class used by all game data components.
 * It helps you get all the game data and allows you to get certain objects based
 * on an id.
 *
 */
public class SpilGameDataUtil {

    private static SpilGameDataUtil mInstance = null;
    private Context context;
    private SpilGameData spilGameData = null;
    private Gson gson;
    private SharedPreferences prefs;

    /**
     * The context is kept for the singleton's whole life, and Gson and the preferences come from
     * the SpilSdk instance for that context.
     */
    private SpilGameDataUtil(Context ctx) {
        context = ctx;
        gson = SpilSdk.getInstance(context).getGson();
        prefs = SpilSdk.getInstance(context).getSharedPreferences();
    }

    /**
     * Not synchronized, so two threads calling this first at the same time can each build an
     * instance, and the context from the first call is kept after that.
     */
    public static SpilGameDataUtil getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new SpilGameDataUtil(ctx);
        }
        return mInstance;
    }

    private String loadGameDataFromAssets() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("defaultGameData.json");
            // available() gives the size of the asset stream, and the file is read with one read()
            // call that may return fewer bytes than the buffer holds.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            LoggingUtil.d("The 'defaultGameData.json' file is missing from your assets folder. If you want to use the Wallet/Inventory/Shop functionality please include this file.");
        }
        return json;
    }

    /**
     * Get a bundle instance from the gameData
     * @param id the id of the bundle
     * @return a bundle
     */
    public Bundle getBundle(int id) {

        SpilGameData tGameData = getGameData();

        if (tGameData != null) {

            // Linear search that returns the first bundle with a matching id, so a duplicate id
            // hides the later entries.
            for (int i = 0; i < tGameData.getBundles().size(); i++) {
                if (tGameData.getBundles().get(i).getId() == id) {
                    return tGameData.getBundles().get(i);
                }
            }
        } else {
            // Reports BundleNotFound only when no game data loaded at all, and an unknown id just
            // returns null with no callback.
            SpilSdk.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.BundleNotFound);
        }
        return null;
    }

    /**
     * Get a currency from the game data
     * @param id the id of the currency
     * @return a Currency
     */
    public Currency getCurrency(int id) {

        SpilGameData tGameData = getGameData();

        if (tGameData != null) {

            for (int i = 0; i < tGameData.getCurrencies().size(); i++) {
                if (tGameData.getCurrencies().get(i).getId() == id) {
                    return tGameData.getCurrencies().get(i);
                }
            }
        } else {
            // Reports CurrencyNotFound only when no game data loaded, and an unknown id returns
            // null with no callback.
            SpilSdk.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.CurrencyNotFound);
        }


        return null;
    }

    /**
     * This will get the gameData.
     * If the object hasn't been initialized yet then it will try to load it in memory.
     *
     * @return the gameData
     */
    public SpilGameData getGameData() {

        // Lookup order is the memory cache, then the "spilGameData" preference, then the bundled
        // asset, and the first source that yields data is cached.
        SpilGameData tGameData = null;

        if (spilGameData != null) {
            tGameData = spilGameData;

        } else {

            String tGameDataStr = prefs.getString("spilGameData", null);
            if (tGameDataStr != null) {
                tGameData = gson.fromJson(tGameDataStr, SpilGameData.class);
                spilGameData = tGameData;
            } else {
                // Try to load the file from the assets directory
                String fromAssets = loadGameDataFromAssets();
                // An empty asset counts as a failure, just like a missing one.
                if (fromAssets != null && fromAssets.length() > 0) {
                    // Saves the asset JSON to preferences before parsing it, so later loads read
                    // from preferences instead of the asset.
                    prefs.edit().putString("spilGameData", fromAssets).apply();
                    tGameData = gson.fromJson(fromAssets, SpilGameData.class);
                    spilGameData = tGameData;
                } else {
                    SpilSdk.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
                }
            }
        }

        return tGameData;
    }

    /**
     * Get an item from the game data
     * @param gameId id of the item
     * @return an item
     */
    public Item getItem(int gameId) {

        SpilGameData tGameData = getGameData();

        if (tGameData != null) {

            for (int i = 0; i < tGameData.getItems().size(); i++) {
                if (tGameData.getItems().get(i).getId() == gameId) {
                    return tGameData.getItems().get(i);
                }
            }
        } else {
            // Reports ItemNotFound only when the game data is missing, not when the id is absent.
            SpilSdk.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.ItemNotFound);
        }

        return null;
    }

    /**
     * This will get all the promotions for the shop in the proper format.
     *
     * @return a string with promotions
     */
    public String getPromotionsForShop() {
        SpilGameData tGameData = getGameData();

        String toSendBack = null;

        if (tGameData != null) {

            boolean tryLoading = true;

            // Every promotion must point to an existing bundle. A single dangling bundleId rejects
            // the whole list and asks for fresh data. An empty promotion list passes and
            // serializes to "[]".
            for (Promotion promotion : tGameData.getPromotions()) {
                boolean found = false;
                for (int i = 0; i < tGameData.getBundles().size(); i++) {
                    if (promotion.getBundleId() == tGameData.getBundles().get(i).getId()) {
                        found = true;
                    }
                }
                if (!found) {
                    tryLoading = false;
                }
            }

            if (tryLoading) {
                toSendBack = gson.toJson(tGameData.getPromotions());
            } else {
                SpilSdk.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
                // After reporting LoadFailed, this starts a refresh, and the method still returns
                // null.
                requestGameData();
            }
        } else {
            SpilSdk.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
        }
        return toSendBack;
    }

    /**
     * This will get the shop data in the correct format.
     *
     * @return a string of the shop data
     */
    public String getShop() {
        SpilGameData tGameData = getGameData();

        String toSendBack = null;

        if (tGameData != null) {

            boolean tryLoading = true;

            // Every entry in every tab must name an existing bundle. Otherwise nothing is
            // returned, an error is reported, and new game data is requested.
            for (int i = 0; i < tGameData.getShop().size(); i++) {
                Tab tab = tGameData.getShop().get(i);
                for (int j = 0; j < tab.getEntries().size(); j++) {
                    Entry entry = tab.getEntries().get(j);
                    boolean found = false;
                    for (int k = 0; k < tGameData.getBundles().size(); k++) {
                        if (entry.getBundleId() == tGameData.getBundles().get(k).getId()) {
                            found = true;
                        }
                    }
                    if (!found) {
                        tryLoading = false;
                    }
                }
            }

            if (tryLoading) {
                toSendBack = gson.toJson(tGameData.getShop());
            } else {
                SpilSdk.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
                requestGameData();
            }
        } else {
            SpilSdk.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
        }
        return toSendBack;
    }

    /**
     * This will process the gameData that's come in.
     * It will update the gameData with the new objects.
     *
     * If it needs to create the gameData file then it will do that too.
     *
     * If there are new currencies coming in then update the currencies in the wallet too.
     *
     * @param currencies
     * @param items
     * @param bundles
     * @param shop
     * @param promotions
     */
    public void processGameData(ArrayList<Currency> currencies, ArrayList<Item> items, ArrayList<Bundle> bundles, ArrayList<Tab> shop, ArrayList<Promotion> promotions) {
        // Incoming data is ignored when none loaded before, since there is nothing to update and
        // gameDataAvailable is not fired.
        SpilGameData tGameData = getGameData();

        if (tGameData != null) {

            // Update the game data
            tGameData.setCurrencies(currencies);
            tGameData.setItems(items);
            tGameData.setBundles(bundles);
            tGameData.setShop(shop);
            tGameData.setPromotions(promotions);

            // The wallet is edited in place here, and this method does not save it.
            Wallet userWallet = PlayerDataUtil.getInstance(context).getUserProfile().getWallet();
            // if there are new currencies in the gameData, add them into the wallet.
            for (Currency c : tGameData.getCurrencies()) {
                boolean found = false;
                for (PlayerCurrency pc : userWallet.getCurrencies()) {
                    if (c.getId() == pc.getId()) {
                        found = true;
                    }
                }
                if (!found) {
                    userWallet.getCurrencies().add(new PlayerCurrency(c));
                }
            }

            // If there are currencies in the user wallet that are no longer in the game data, remove them.
            ArrayList<PlayerCurrency> pcRemover = new ArrayList<>();
            for (PlayerCurrency pc : userWallet.getCurrencies()) {
                boolean found = false;
                for (Currency c : tGameData.getCurrencies()) {
                    if (c.getId() == pc.getId()) {
                        found = true;
                    }
                }
                if (!found) {
                    pcRemover.add(pc);
                }
            }

            for (PlayerCurrency c : pcRemover) {
                userWallet.getCurrencies().remove(c);
            }

            // Save the game data
            updateGameData(tGameData);

            SpilSdk.getInstance(context).getGameDataCallbacks().gameDataAvailable();
        }
    }

    /**
     * This will request a new version of the game data.
     */
    public void requestGameData() {
        Event tEvent = new Event();
        tEvent.setName("requestGameData");
        SpilSdk.getInstance(context).trackEvent(tEvent, null);
    }

    /**
     * This will save a new version of the gameData
     * It will keep it in memory and will also write it to the shared prefs for future use.
     * @param gameData a SpilGameData object
     */
    public void updateGameData(SpilGameData gameData) {

        // Writes to preferences with apply(), which is asynchronous, and the memory cache is
        // updated right away.
        String data = gson.toJson(gameData);
        prefs.edit().putString("spilGameData", data).apply();
        spilGameData = gameData;
    }
}
