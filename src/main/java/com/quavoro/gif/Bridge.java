/*
 * Shares a GIF file from a Unity game through installed Android apps and reports each outcome back
 * to Unity with UnitySendMessage on the object named by SOCIALGIF_LISTENER_OBJECT. FacebookShare
 * uploads the file in a background AsyncTask as a multipart form and reads the returned JSON. It
 * builds a link from SHARE_URL plus the returned id and hands that link as text to a matching app.
 * TwitterShare does no upload and sends the file itself as an image/gif stream on the calling
 * thread. Both report failure argument "1" when no matching app is found, and FacebookShare
 * reports "2" for network, parse and status errors.
 */
package com.quavoro.gif;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Bridge {

	public static final String TAG = "SA.Gif";
	private static final String API_KEY = "YOUR_GIPHY_API_KEY"; //API Key for upload
	private static final String SERVER_URL = "https://upload.giphy.com/v1/gifs"; //Upload Server URL
	private static final String SHARE_URL = "http://giphy.com/gifs/"; //Uploaded Gif link prefix
	
	/**
	 * These strings must match the receiving Unity object and method names; the third
	 * UnitySendMessage argument is the payload.
	 */
	private static final String SOCIALGIF_LISTENER_OBJECT = "AndroidGifShareManager";
	private static final String SOCIALGIF_LISTENER_FACEBOOK_SUCCESS = "OnFacebookPostSuccess";
	private static final String SOCIALGIF_LISTENER_FACEBOOK_FAIL = "OnFacebookPostFailed";
	private static final String SOCIALGIF_LISTENER_TWITTER_SUCCESS = "OnTwitterPostSuccess";
	private static final String SOCIALGIF_LISTENER_TWITTER_FAIL = "OnTwitterPostFailed";
	/**
	 * Compared with meta.status inside the upload reply, not with the HTTP response code.
	 */
	private static final int STATUS_OK = 200;
	
	
	/**
	 * Returns at once, because the upload and every callback happen in doInBackground, so the
	 * caller learns the result only through the Unity messages.
	 */
	public static void FacebookShare(final String message, final String path) {
		
		Log.d(TAG, "Facebook Share starting with Message: " + message + " Gif file: " + path);
		
	    new AsyncTask<Void, Void, String>() {
	    	
	        @Override
	        protected String doInBackground(Void... params) {
	         
		    	try {
			    	
							File img 					  = new File(path);
							// When the gif.upload.url system property is set, it replaces
							// SERVER_URL as the upload target.
							MultipartHttpRequest request  = new MultipartHttpRequest(System.getProperty("gif.upload.url", SERVER_URL), "UTF-8");
							
							request.addFormField("api_key",  API_KEY);
					    	request.addFilePart("file", img);
					    	
					        // The string from finish is parsed below as JSON; an IOException from
					        // any request step reaches the outer catch and reports code "2".
					        String response = request.finish();
				    	
				    	try  {
				    		
					        // getJSONObject, getInt and getString throw JSONException when meta,
					        // data or a field is missing, which lands in the inner catch.
					        JSONObject json = new JSONObject(response);
					        
					        int Status = json.getJSONObject("meta").getInt("status");
					        String ServerMessege = json.getJSONObject("meta").getString("msg");
					        Log.d(TAG, "Response Status: "  + Integer.toString(Status) + " Response Message: " + ServerMessege);
					        
					        // A status other than STATUS_OK is a reply error, code "2".
					        if(Status == STATUS_OK) {
					        	
					        	String GifID = json.getJSONObject("data").getString("id");
					    		
					    		// For example, a returned id of abc gives SHARE_URL followed by
					    		// abc, and that link, not the file, is what gets shared.
					    		String update_status = SHARE_URL + GifID;
					        	
					    		Log.d(TAG, "Link to share: " + update_status);
					        	
					        	String facebookAppId = "com.facebook.katana";
					        	Intent intent = new Intent();
					            intent.setAction(Intent.ACTION_SEND);
					            intent.setType("text/plain");
					            boolean FaceBookPostPosted = false;
					            
					            PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
					            List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
					           
					            for (final ResolveInfo app : activityList) 
					            {
					                // This is a prefix match, so any package whose name starts
					                // with facebookAppId counts, and break stops at the first one,
					                // so at most one success message is sent.
					                if (app.activityInfo.packageName.startsWith(facebookAppId))
					                {
					                	FaceBookPostPosted = true;
					                	// The target class is fixed here rather than taken from
					                	// the matched ResolveInfo.
					                	intent.setClassName(facebookAppId, "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
					                	intent.putExtra("android.intent.extra.TEXT", update_status);
								        UnityPlayer.currentActivity.startActivity(intent);
								        // Success is reported as soon as startActivity returns,
								        // with the GIF id as the argument, not after any post
								        // completes.
								        UnityPlayer.UnitySendMessage (SOCIALGIF_LISTENER_OBJECT, SOCIALGIF_LISTENER_FACEBOOK_SUCCESS, GifID);
					                    break;
					                }
					            }
					            
					            if(!FaceBookPostPosted) {
					            	UnityPlayer.UnitySendMessage (SOCIALGIF_LISTENER_OBJECT, SOCIALGIF_LISTENER_FACEBOOK_FAIL, "1");
					            }
					        	
					        } else {
					        	UnityPlayer.UnitySendMessage (SOCIALGIF_LISTENER_OBJECT, SOCIALGIF_LISTENER_FACEBOOK_FAIL, "2");
					        }
					        
					    } catch (JSONException e) {
					    	Log.d(TAG, "Server Response parsing error: " + e.getMessage());
					    	UnityPlayer.UnitySendMessage (SOCIALGIF_LISTENER_OBJECT, SOCIALGIF_LISTENER_FACEBOOK_FAIL, "2");
					        e.printStackTrace();
					    }
				    	
		    		} catch (IOException e) {
		    			Log.d(TAG, "HttpsURLConnection Error: " + e.getMessage());;
		    			UnityPlayer.UnitySendMessage (SOCIALGIF_LISTENER_OBJECT, SOCIALGIF_LISTENER_FACEBOOK_FAIL, "2");
				        e.printStackTrace();
				    }
		    	
		    	return null;
		    }

		}.execute(null, null, null);
	    
	}
	
	/**
	 * Runs synchronously on the calling thread; the message goes in EXTRA_TEXT and the file goes
	 * in EXTRA_STREAM as a file URI.
	 */
	public static void TwitterShare(String message, final String path) {
		
		Log.d(TAG, "Twitter Share starting with Message: " + message + " Gif file: " + path);
		
		File img 	= new File(path);
    	Uri uri 	= Uri.fromFile(img);

    	Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/gif");
    	intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        
        boolean TwitterPostPosted = false;
        String twitterAppId = "com.twitter.android";
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        // The query uses the image/gif intent built above, so only activities that accept that
        // type are listed.
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
           
        for (final ResolveInfo app : activityList) 
        {
            if (app.activityInfo.packageName.startsWith(twitterAppId))
            {
            	TwitterPostPosted = true;
            	final ActivityInfo activity = app.activityInfo;
            	// Unlike FacebookShare, the component here comes from the matched activity itself.
            	final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            	intent.addCategory(Intent.CATEGORY_LAUNCHER);
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            	intent.setComponent(name);
            	UnityPlayer.currentActivity.startActivity(intent);
            	// Success carries the original file path back to Unity rather than an id.
            	UnityPlayer.UnitySendMessage (SOCIALGIF_LISTENER_OBJECT, SOCIALGIF_LISTENER_TWITTER_SUCCESS, path);
                break;
            }
        }
		
        if(!TwitterPostPosted) {
        	UnityPlayer.UnitySendMessage (SOCIALGIF_LISTENER_OBJECT, SOCIALGIF_LISTENER_TWITTER_FAIL, "1");
        }
	}
	
	
	
}
