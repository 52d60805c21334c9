package com.ixdanix.spilsdk.gamedata;

import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.unity3d.player.UnityPlayer;

/**
 * Tells the game, on Unity's "SpilSDK" object, that game data is available or could not be had.
 */
public class GameDataCallbacks {

	/**
	 * The empty string stands for no argument.
	 */
	public void gameDataAvailable() {
		UnityPlayer.UnitySendMessage("SpilSDK", "GameDataAvailable", "");
	}

	public void gameDataError(ErrorCodes errorCode) {
		// The message's argument is the error code as JSON.
		UnityPlayer.UnitySendMessage("SpilSDK", "GameDataError", errorCode.toJSONString());
	}
}
