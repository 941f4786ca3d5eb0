package com.evreren;

import android.util.Log;

final class ZLog {
	
	private static final String TAG = "evreren";
	
	/**
	 * Null messages are skipped. All output uses the tag "evreren".
	 */
	public static final void logDebug(String msg){
		if (msg != null) {
			Log.d(TAG, msg);
		}
	} 
	public static final void logError(String err){
		if (err != null) {
			Log.e(TAG, err);
		}
	} 
}
