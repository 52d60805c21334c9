package com.ixdanix.spilsdk.utils.userid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ixdanix.spilsdk.SpilSdkBase;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;
import java.util.UUID;

/**
 * This class obtains a device uuid. When write permission is granted, it shares the uuid through
 * IxdaNix/IxdaNixID.txt on external storage.
 */
public class UserIDGenerator {
    /**
     * Check if the sdcard is mounted. If so we can write the file with the user id to it.
     * @return true if the external storage is mounted
     */
    private static boolean checkExternalMedia(){
    	LoggingUtil.v("Called UserIDGenerator.checkExternalMedia()");
    	
    	boolean mExternalStorageAvailable = false;
    	String state = Environment.getExternalStorageState();

    	// Only MEDIA_MOUNTED counts. A read-only mount is treated as unavailable because the file
    	// may need to be written.
    	if (Environment.MEDIA_MOUNTED.equals(state)) {
    	    // We can read and write the media
    	    mExternalStorageAvailable =  true;
    	}  else {
    	    // Something else is wrong. It may be one of many other states, but all we need
    	    //  to know is we can neither read nor write
    	    mExternalStorageAvailable =  false;
    	}
    	
    	return mExternalStorageAvailable;
    }
    
    /**
     * Check if the uuid's file has been written to the sdcard.
     * @return true if the file exists
     */
    private static boolean checkForFileOnSD(){
    	LoggingUtil.v("Called UserIDGenerator.checkForFileOnSD()");
    	
    	File sdCard = Environment.getExternalStorageDirectory();
    	
    	// This path must match the one used in readFromSDFile and writeToSDFile.
    	File sdcardFile = new File(sdCard.getAbsolutePath()+"/IxdaNix", "IxdaNixID.txt");
    	
    	return sdcardFile.exists();
    }
    
    /**
     * Check to see if the application has the necessary permissions to write files to the SD card.
     * Added the android.permission.WRITE_EXTERNAL_STORAGE permission to your AndroidManifest.xml file to make it true.
     * @param aContext
     * @return true if the permission is granted
     */
    public static boolean checkWriteExternalPermission(Context aContext) 
    { 
    	LoggingUtil.v("Called UserIDGenerator.checkWriteExternalPermission(Context context)");
    	
    	String permission = "android.permission.WRITE_EXTERNAL_STORAGE"; 
    	int res = aContext.checkCallingOrSelfPermission(permission); 
    	return (res == PackageManager.PERMISSION_GRANTED); 
    } 
    
    /**
     * Method called by the register device class. The method decides whether the uuid should be read from the sdcard (read and use), a generated to be written to the sdcard
     * or it one should be generated without the usage of the sdcard.
     * @param context     
     * @return returns a readable uuid, or null if none could be obtained.
     */
    public static String getUUID(Context context){
    	
    	LoggingUtil.v("Called UserIDGenerator.getUUID(Context context)");
    	
    	String uuid = null;
    	
    	// There are three outcomes. With permission and mounted media, the shared file is read or
    	// created. With permission but no media, null is returned. Without permission, a random
    	// uuid is returned only once the permission has been asked, and null before that.
    	if(checkWriteExternalPermission(context)){
    		
    		//check if the sd card is mounted
    		if (checkExternalMedia()){
    			
    			// check for the file on the sd card
    			if(checkForFileOnSD()){
        			//read the file from sdcard
        			uuid = readFromSDFile();
        		} else {
        			//create uiid, write to the sdcard and later read it.
        			writeToSDFile(null);
        			// The value is read back so that the returned uuid is exactly what the file
        			// holds. If the write failed, this read yields null.
        			uuid = readFromSDFile();
        		}
    		} 
    	} else {
    		
    		// Until the permission has been asked, null is returned. getSharedUID then stores
    		// nothing and retries on a later call.
    		if(SpilSdkBase.writeExternalPermissionAsked){
    			uuid = UUID.randomUUID().toString();
    		}
    	}
    	
    	return uuid;
    }
    
    /**
     * Read a uiid value from the sdcard. This will search in the {SDCARD}/IxdaNix folder
     * @return the file contents, or null if the file was not found or is empty
     */
    private static String readFromSDFile() {
    	
    	LoggingUtil.v("Called UserIDGenerator.readFromSDFile()");
    	
    	File sdCard = Environment.getExternalStorageDirectory();
    	File file = new File(sdCard.getAbsolutePath()+"/IxdaNix", "IxdaNixID.txt");
    	
    	String text = null;
    	
    	Scanner scanner;
		try {
			// Only a missing file is caught, and in that case null is returned.
			scanner = new Scanner(file);
			// read everything up to the end of the input; an empty file holds no uuid
			if (scanner.useDelimiter("\\Z").hasNext()) {
				// \Z matches before a final line terminator, so the whole file comes back as one
				// token without the newline that println wrote.
				text = scanner.next();
			}
			scanner.close();
			
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		}

    	return text;

	}
    
    /**
     * Writes a new uiid to the sdcard. The uiid will be written to {SDCARD}/IxdaNix/IxdaNixID.txt
     * @param uiid if null a new uuid will be generated
     */
    public static void writeToSDFile(String uiid){
    	
    	LoggingUtil.v("Called UserIDGenerator.writeToSDFile(String userID)");
    	
    	File sdCard = Environment.getExternalStorageDirectory();
    	File dir = new File (sdCard.getAbsolutePath() + "/IxdaNix");
    	// The result of mkdirs is ignored. If the directory is missing, the FileOutputStream below
    	// throws FileNotFoundException, which is caught.
    	dir.mkdirs();
    	File file = new File(dir, "IxdaNixID.txt");

        try {
			// Opening the stream truncates the file, so it always holds exactly one uuid line.
			FileOutputStream f = new FileOutputStream(file);
			PrintWriter pw = new PrintWriter(f);
			
			if(uiid != null)
				pw.println(uiid);
			else
				pw.println(UUID.randomUUID().toString());
			
			pw.flush();
			pw.close();
			f.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			 System.out.println("******* File not found. Did you" +
             " add a WRITE_EXTERNAL_STORAGE permission to the manifest?");
		} catch (IOException e){
			e.printStackTrace();
		}
        
        
	}
}
