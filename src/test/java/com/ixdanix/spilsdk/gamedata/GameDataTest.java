/*
 * Tests SpilGameDataUtil and the wallet against an EventService that answers requestGameData with
 * NEW_GAME_DATA. The SDK, game-data and player-data singletons are reset before each test, so game
 * data loads fresh: from the asset on first use, and after that from the spilGameData preference.
 * A look-up or JSON view that cannot answer sends a GameDataError built from ErrorCodes, and a
 * failed load asks the service for new data.
 */
package com.ixdanix.spilsdk.gamedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.await;
import static support.TestSupport.unityMessages;

import android.content.SharedPreferences;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.models.playerdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.models.playerdata.wallet.Wallet;
import com.ixdanix.spilsdk.playerdata.PlayerDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.EventService;
import standin.LoopbackServer;

/** Game data, look-ups, shop and promotions, its refresh, and the wallet. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	/**
	 * Reply data: currencies 1 and 3, item 12, bundle 102, and one shop tab whose entry points to
	 * bundle 102, so the bundle check passes.
	 */
	private static final String NEW_GAME_DATA = "{\"name\":\"requestGameData\",\"type\":\"gameData\",\"data\":{"
			+ "\"currencies\":[{\"id\":1,\"name\":\"Coins\",\"type\":0},{\"id\":3,\"name\":\"Stars\",\"type\":2}],"
			+ "\"items\":[{\"id\":12,\"name\":\"Confetti\"}],\"bundles\":[{\"id\":102,\"name\":\"Star bundle\"}],"
			+ "\"shop\":[{\"name\":\"Stars\",\"entries\":[{\"bundleId\":102}]}],\"promotions\":[]}}";
	/**
	 * An ErrorCodes.toJSONString object inside a GameDataError message, formatted with the id,
	 * name and message.
	 */
	private static final String ERROR = "SpilSDK.GameDataError({\"id\":%d,\"name\":\"%s\",\"message\":\"%s\"})";

	private EventService service;
	private SpilGameDataUtil util;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		support.TestSupport.resetSingletons(SpilSdk.class, SpilGameDataUtil.class, PlayerDataUtil.class);
		service = new EventService(Collections.singletonMap("requestGameData", LoopbackServer.reply(200, NEW_GAME_DATA)));
		System.setProperty(SpilSdk.SERVICE_URL_SETTING, service.url("/events"));
		util = SpilGameDataUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs = SpilSdk.getInstance(RuntimeEnvironment.getApplication()).getSharedPreferences();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	@Test
	public void gameDataComesFromTheAssetOnceAndThenFromThePreference() {
		assertEquals(2, util.getGameData().getCurrencies().size());
		assertTrue(prefs.getString("spilGameData", "").contains("Starter bundle"));

		// After the preference is replaced and the util reset, the saved data is loaded instead of
		// the asset, and currency 9 is found without any error message.
		prefs.edit().putString("spilGameData", "{\"currencies\":[{\"id\":9,\"name\":\"Saved\"}]}").commit();
		support.TestSupport.resetSingletons(SpilGameDataUtil.class);
		util = SpilGameDataUtil.getInstance(RuntimeEnvironment.getApplication());

		assertEquals("Saved", util.getCurrency(9).getName());
		assertTrue(unityMessages().isEmpty());
	}

	@Test
	public void lookUpsFindByIdAndReportNotFoundOnlyWithoutGameData() {
		assertEquals("Starter bundle", util.getBundle(100).getName());
		assertEquals("Gems", util.getCurrency(2).getName());
		assertEquals("Gif frame", util.getItem(11).getName());
		// An id missing from loaded data gives null with no error. Look-ups report not found only
		// when no game data exists at all.
		assertNull(util.getBundle(999));
		assertTrue(unityMessages().isEmpty());

		// An empty saved string leaves no game data. Each look-up then returns null and reports
		// its own code, and getShop reports LoadFailed.
		prefs.edit().putString("spilGameData", "").commit();
		support.TestSupport.resetSingletons(SpilGameDataUtil.class);
		util = SpilGameDataUtil.getInstance(RuntimeEnvironment.getApplication());

		assertNull(util.getBundle(100));
		assertNull(util.getCurrency(2));
		assertNull(util.getItem(11));
		assertNull(util.getShop());
		assertEquals(Arrays.asList(
				String.format(ERROR, 4, "BundleNotFound", "The bundle could not be found"),
				String.format(ERROR, 3, "CurrencyNotFound", "The currency could not be found"),
				String.format(ERROR, 2, "ItemNotFound", "The item could not be found"),
				String.format(ERROR, 1, "LoadFailed", "The game data could not be loaded")), unityMessages());
	}

	@Test
	public void shopAndPromotionsComeAsJson() {
		assertEquals("[{\"name\":\"Featured\",\"entries\":[{\"bundleId\":100},{\"bundleId\":101}]}]", util.getShop());
		assertEquals("[{\"bundleId\":101,\"startDate\":\"2026-12-01\",\"endDate\":\"2026-12-31\",\"discount\":\"20%\","
				+ "\"amount\":1,\"prices\":[{\"currencyId\":2,\"value\":40}]}]", util.getPromotionsForShop());
	}

	@Test
	public void aDanglingBundleIdFailsTheLoadAndAsksForNewGameData() {
		// Removing the second bundle leaves a shop entry pointing at a missing bundle id, so
		// getShop and getPromotionsForShop each fail with LoadFailed.
		util.getGameData().getBundles().remove(1);

		assertNull(util.getShop());
		assertNull(util.getPromotionsForShop());

		String loadFailed = String.format(ERROR, 1, "LoadFailed", "The game data could not be loaded");
		assertEquals(Arrays.asList(loadFailed, loadFailed), unityMessages().subList(0, 2));
		// The service receives two request bodies, and the first is requestGameData with empty
		// data.
		await(() -> service.bodies.size() == 2);
		assertEquals("{\"name\":\"requestGameData\",\"data\":{}}", service.bodies.get(0));
	}

	@Test
	public void refreshedGameDataUpdatesTheWalletSavesAndTellsTheGame() {
		Wallet wallet = PlayerDataUtil.getInstance(RuntimeEnvironment.getApplication()).getUserProfile().getWallet();
		util.getGameData();
		// Processing the loaded data fills the wallet with its two currencies.
		util.processGameData(util.getGameData().getCurrencies(), util.getGameData().getItems(), util.getGameData().getBundles(),
				util.getGameData().getShop(), util.getGameData().getPromotions());
		assertEquals(2, wallet.getCurrencies().size());

		// The refresh receives NEW_GAME_DATA. Afterwards the wallet holds ids 1 and 3, still two
		// entries, and the new item and shop are served and saved.
		util.requestGameData();

		await(() -> unityMessages().size() == 2);
		assertEquals(Arrays.asList("SpilSDK.GameDataAvailable()", "SpilSDK.GameDataAvailable()"), unityMessages());
		assertEquals(1, wallet.getCurrencies().get(0).getId());
		assertEquals("Stars", wallet.getCurrencies().get(1).getName());
		assertEquals(2, wallet.getCurrencies().size());
		assertEquals("Confetti", util.getItem(12).getName());
		assertTrue(prefs.getString("spilGameData", "").contains("Star bundle"));
		assertEquals("[{\"name\":\"Stars\",\"entries\":[{\"bundleId\":102}]}]", util.getShop());
	}

	@Test
	public void walletUpdatesOneCurrencyOrAListAndIgnoresUnknownIds() {
		Wallet wallet = new Wallet();
		// Updates change the balance and delta of the entry with the matching id, whether the
		// currency is passed alone or in a list. Id 7 is ignored, not added.
		wallet.setCurrencies(new ArrayList<>(Arrays.asList(currency(1, 0, 0), currency(2, 0, 0))));

		wallet.updateCurrency(currency(2, 50, 5));
		wallet.updateCurrency(new ArrayList<>(Arrays.asList(currency(1, 10, 1), currency(7, 70, 7))));

		assertEquals(10, wallet.getCurrencies().get(0).getCurrentBalance());
		assertEquals(1, wallet.getCurrencies().get(0).getDelta());
		assertEquals(50, wallet.getCurrencies().get(1).getCurrentBalance());
		assertEquals(5, wallet.getCurrencies().get(1).getDelta());
		assertEquals(2, wallet.getCurrencies().size());
	}

	private static PlayerCurrency currency(int id, int balance, int delta) {
		PlayerCurrency currency = new PlayerCurrency();
		currency.setId(id);
		currency.setCurrentBalance(balance);
		currency.setDelta(delta);
		return currency;
	}
}
