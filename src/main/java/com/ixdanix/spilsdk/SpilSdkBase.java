package com.ixdanix.spilsdk;

/**
 * State shared by the SDK's parts.
 */
public class SpilSdkBase {

	/**
	 * Set once the SDK has asked for the WRITE_EXTERNAL_STORAGE permission.
	 */
	public static boolean writeExternalPermissionAsked = false;
}
