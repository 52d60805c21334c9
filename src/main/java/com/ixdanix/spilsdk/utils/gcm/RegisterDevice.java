package com.ixdanix.spilsdk.utils.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.ixdanix.spilsdk.utils.userid.UserIDGenerator;

/**
 * Class contains all the logic related to register the device with the spil service.
 */
public class RegisterDevice {

	public static String TAG = "SpilSDK";

		
	/**
	 * Enumeration representing the different start behaviors of
	 * the application.
	 * 
	 */
	enum AppStart
	{
		FIRST_TIME,
		UPDATE, 
		NORMAL
	}
	
	private static String APP_VERSION = "appVersion";
	
  	/**
     * Detects if the application version code is different from the last time the device started the application. Used to detect if its a first launch, version
     * update of just a normal start.
     * @param context The android context
     * @return the detected start mode
     */
    public static AppStart checkAppStart(Context context) {
		
    	LoggingUtil.v("Called RegisterDevice.checkAppStart(Context context)");
    	
    	//access the disk preferences
        PackageInfo pInfo;
        // This is the same package-named preferences file that getSharedUID uses, so the
        // "appVersion" key sits beside "regID".
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // This stays NORMAL if the package lookup throws, so a failed lookup never reports an
        // install or an update.
        AppStart appStart = AppStart.NORMAL;
        
        // The stored code is read before the current code is written. If that order were reversed,
        // every start would compare equal and report NORMAL.
        try {
            // access the current app package info
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            
            // get the last version code
            int lastVersionCode = sharedPreferences.getInt(APP_VERSION, -1);
            // get the current version code
            int currentVersionCode = pInfo.versionCode;
            LoggingUtil.d("current version code "+currentVersionCode+" previous vc "+lastVersionCode);
            
            // check the version of the app
            appStart = checkVersionCode(currentVersionCode, lastVersionCode);
            
            // update the versionCode in the shared preferences
            sharedPreferences.edit().putInt(APP_VERSION, currentVersionCode).apply();
            
        } catch (PackageManager.NameNotFoundException e) {
        	LoggingUtil.w("Unable to determine current app version from pacakge manager. Defenisvely assuming normal app start.");
        }
        
        return appStart;

    }
    
    /**
     * Compares the current version code with the last version code to check wat kind of app start this is (first start, update or plain start of the application)
     * @param currentVersionCode Current version code of the application
     * @param lastVersionCode Version code recorded on the last start, -1 if none
     * @return the detected start mode
     */
    public static AppStart checkVersionCode(int currentVersionCode, int lastVersionCode){
    	LoggingUtil.v("Called RegisterDevice.checkVersionCode(int currentVersionCode, int lastVersionCode)");
    	
    	AppStart appStart = AppStart.NORMAL;

        // -1 is the default when no code has been stored. For example, stored -1 with current 12
        // gives FIRST_TIME, 11 with 12 gives UPDATE, and 12 with 12 gives NORMAL.
        if (lastVersionCode == -1) {
                appStart = AppStart.FIRST_TIME;
        } else if (lastVersionCode < currentVersionCode) {
                appStart = AppStart.UPDATE;
        } else if (lastVersionCode > currentVersionCode) {
                // A lower current code (for example 10 after 12) keeps NORMAL, and checkAppStart
                // then stores 10, so the next start is a plain NORMAL.
                LoggingUtil.w("Current version code (" + currentVersionCode + ") is less then the one recognized on last startup (" + lastVersionCode + "). Defenisvely assuming normal app start.");
        } else {
                appStart = AppStart.NORMAL;
        }
        return appStart;

    }
    
    /**
     * Retrieve the stored uuid for this device and application.
     * If no uuid is stored yet, a new one is generated and stored.
     * @param context The Android Activity Context
     * @return The uuid, or null if none could be generated.
     */
    public static String getSharedUID(Context context){
    	
    	LoggingUtil.v("Called RegisterDevice.getSharedUID(Context context)");
    	
    	/*
    	 * Shared preferences file named after the package. regID holds the value of 
    	 * the uuid saved as a string.
    	 */
    	SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    	
    	//get the registration ID
    	String registrationID = sharedPreferences.getString("regID", null);
    	
    	//check if the registration ID exists
    	if (registrationID == null) {
    		
    		//generate new uuid for the device 
			LoggingUtil.d("Create new uuid");
			// getUUID can return null. Storing null removes the key, so the next call tries to
			// generate a uuid again.
			registrationID = UserIDGenerator.getUUID(context);
			sharedPreferences.edit().putString("regID", registrationID).apply();
    	} 
    	
    	// mirror the uuid to the sdcard when allowed
    	if(UserIDGenerator.checkWriteExternalPermission(context) && registrationID != null){
    		UserIDGenerator.writeToSDFile(registrationID);
    	}
    	
    	LoggingUtil.d("Current uuid "+registrationID);
    	return registrationID;
	}
    
    /**
     * Register the device with GCM by starting the registration intent service.
     * @param context The Android Activity Context
     * @param projectID The GCM project ID
     */
    public static void register(final Context context, final String projectID) {
    	
    	LoggingUtil.v("Called RegisterDevice.register(final Context context, final String projectID)");
		
		// Any exception from the Play Services check or from starting the service is printed and
		// swallowed, so registration is silently skipped.
		try {
			
			// check if google play services are available on the users device
			if (GCMUtils.checkPlayServices(context)) {
				
				// set the intent to the GCM registration service provided by the SDK
				Intent intent = new Intent(context, GCMRegistrationIntentService.class);
				// passing on the project id to the intent service
				intent.putExtra("projectID", projectID);
				// start the intent
				context.startService(intent);
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
    
    /**
     * Report application start status to the service. Status can be UPDATE or FIRST_TIME
     * @param context The Android Activity Context
     */
    public static void reportAppStatus(Context context){ 
    	
    	LoggingUtil.v("Called RegisterDevice.reportAppStatus(Context context)");
    	
    	try{
    		 Event event = new Event();
    		 // checkAppStart stores the current version code. A second call in the same launch
    		 // therefore sees NORMAL, so "install" or "update" is sent once per version change.
    		 AppStart appStart = RegisterDevice.checkAppStart(context);
    		 
             if (appStart == AppStart.FIRST_TIME){
            	 
            	 LoggingUtil.d("First time start");
            	 event.setName("install");
            	 SpilSdk.getInstance(context).trackEvent(event, null);
             } else if (appStart == AppStart.UPDATE){
            	 
            	 LoggingUtil.d("Update start ");
            	 event.setName("update");
            	 SpilSdk.getInstance(context).trackEvent(event, null);
             }
             
             // A NORMAL start only logs and sends no event.
             if (appStart == AppStart.NORMAL){
                 LoggingUtil.d("Normal start");
             } else {
				 LoggingUtil.d("Special start");
			}    
    	}catch(Exception exception){
    		exception.printStackTrace();
    	}
    }
}
